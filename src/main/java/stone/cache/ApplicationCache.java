/*
 * Stores whole files in the app's private files directory, either as UTF-8 text or as AES-CBC
 * ciphertext, and builds on that to keep the merchant user list as an encrypted JSON array. Every
 * write goes through writeFile, which replaces the file, and every read goes through readFile,
 * which loads the file whole into memory. The JSON writer and the JSON reader share key names and
 * nesting, so a key renamed in one must be renamed in the other.
 */
package stone.cache;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stone.user.Partner;
import stone.user.User;
import stone.user.UserModel;
import stone.utils.GlobalInformations;

/**
 * Text files in the app's private files directory, plain or AES-encrypted. The AES key is the
 * SHA-256 of the package name; an encrypted file holds a random 16-byte IV followed by the
 * ciphertext.
 */
public class ApplicationCache {

    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final String CHARSET = "UTF-8";

    private Context context;

    public ApplicationCache(Context context) {
        this.context = context;
    }

    public void saveObject(String fileName, String text) throws IOException {
        writeFile(fileName, text.getBytes(CHARSET));
    }

    public String readArchiveFromCache(String fileName) throws IOException {
        return new String(readFile(fileName), CHARSET);
    }

    /**
     * Checks the same directory that openFileOutput writes to; reading a missing file throws
     * FileNotFoundException, so callers can check here first.
     */
    public boolean checkIfCacheExists(String fileName) {
        return new File(context.getFilesDir(), fileName).exists();
    }

    public void saveObjectEncrypted(String fileName, String text) throws IOException, GeneralSecurityException {
        // A new random IV is made on each save, so saving the same text twice gives different file
        // bytes.
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv));
        // PKCS5 pads up to the next whole 16-byte block: 20 bytes of text give 32 bytes of
        // ciphertext and, with the IV, a 48-byte file; empty text still gives one block.
        byte[] encrypted = cipher.doFinal(text.getBytes(CHARSET));

        byte[] content = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, content, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, content, IV_LENGTH, encrypted.length);
        writeFile(fileName, content);
    }

    public String decryptFile(String fileName) throws IOException, GeneralSecurityException {
        byte[] content = readFile(fileName);
        Cipher cipher = Cipher.getInstance(CIPHER);
        // The first 16 bytes are the IV that saveObjectEncrypted put there; if the rest is not a
        // multiple of 16 bytes, doFinal throws.
        cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(Arrays.copyOfRange(content, 0, IV_LENGTH)));
        return new String(cipher.doFinal(content, IV_LENGTH, content.length - IV_LENGTH), CHARSET);
    }

    /**
     * Replaces GlobalInformations.FILE_MERCHANT with the given users, as an encrypted JSON array.
     */
    public void saveObjectEncryptedJSON(List<UserModel> userModelList) throws IOException, GeneralSecurityException, JSONException {
        // The file is replaced as a whole, so adding a user means reading the list, appending to
        // it and saving it all back; an empty list saves as [].
        JSONArray users = new JSONArray();
        for (UserModel userModel : userModelList) {
            JSONObject address = new JSONObject();
            // org.json removes a key that is put with a null value, so missing data leaves the key
            // absent instead of writing null.
            address.put("street", userModel.getMerchantAddress().getStreet());
            address.put("neighborhood", userModel.getMerchantAddress().getNeighborhood());
            address.put("distric", userModel.getMerchantAddress().getDistric());

            JSONObject phone = new JSONObject();
            phone.put("model", userModel.getUserPhone().getMerchantPhoneModel());
            phone.put("factory", userModel.getUserPhone().getMerchantPhoneFactory());
            phone.put("imei", userModel.getUserPhone().getMerchantPhoneIMEI());
            phone.put("androidVersion", userModel.getUserPhone().getMerchantAndroidVersion());

            JSONObject user = new JSONObject();
            user.put("name", userModel.getMerchantName());
            user.put("sak", userModel.getMerchantSak());
            user.put("password", userModel.getMerchantPassword());
            user.put("documentNumber", userModel.getMerchantDocumentNumber());
            user.put("userCode", userModel.getUserCode());
            // address and phone are always put, even when empty, so the getJSONObject calls in the
            // reader find them.
            user.put("address", address);
            user.put("phone", phone);
            users.put(user);
        }
        saveObjectEncrypted(GlobalInformations.FILE_MERCHANT, users.toString());
    }

    /**
     * Reads back what saveObjectEncryptedJSON wrote. A non-zero user code gives a Partner, zero a
     * User. An absent value is read back as null.
     */
    public List<UserModel> readObjectEncryptedJSON() throws IOException, GeneralSecurityException, JSONException {
        List<UserModel> userModelList = new ArrayList<UserModel>();
        // Throws FileNotFoundException when the list was never saved.
        JSONArray users = new JSONArray(decryptFile(GlobalInformations.FILE_MERCHANT));
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            JSONObject address = user.getJSONObject("address");
            JSONObject phone = user.getJSONObject("phone");

            // Each entry is first built as a User; the user code only decides below whether it
            // gets wrapped in a Partner.
            User userModel = new User();
            userModel.setMerchantName(getString(user, "name"));
            userModel.setMerchantSak(getString(user, "sak"));
            userModel.setMerchantPassword(getString(user, "password"));
            userModel.setMerchantDocumentNumber(getString(user, "documentNumber"));
            userModel.getMerchantAddress().setStreet(getString(address, "street"));
            userModel.getMerchantAddress().setNeighborhood(getString(address, "neighborhood"));
            userModel.getMerchantAddress().setDistric(getString(address, "distric"));
            userModel.getUserPhone().setMerchantPhoneModel(getString(phone, "model"));
            userModel.getUserPhone().setMerchantPhoneFactory(getString(phone, "factory"));
            userModel.getUserPhone().setMerchantPhoneIMEI(getString(phone, "imei"));
            userModel.getUserPhone().setMerchantAndroidVersion(getString(phone, "androidVersion"));

            // optInt falls back to 0, so a missing or non-numeric userCode gives a plain User.
            if (user.optInt("userCode", 0) != 0) {
                userModelList.add(new Partner(userModel));
            } else {
                userModelList.add(userModel);
            }
        }
        return userModelList;
    }

    /**
     * isNull is true both for an absent key and for a JSON null; any other value comes back as a
     * string, numbers included.
     */
    private String getString(JSONObject object, String name) throws JSONException {
        return object.isNull(name) ? null : object.getString(name);
    }

    /**
     * Recomputed on every call from the package name, so a build with another package name cannot
     * decrypt the existing files; the 32-byte digest makes a 256-bit AES key.
     */
    private SecretKeySpec getKey() throws IOException, GeneralSecurityException {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(context.getPackageName().getBytes(CHARSET));
        return new SecretKeySpec(key, "AES");
    }

    private void writeFile(String fileName, byte[] content) throws IOException {
        FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        try {
            outputStream.write(content);
        } finally {
            // The stream is closed even when write throws; the file may then hold only part of the
            // content.
            outputStream.close();
        }
    }

    private byte[] readFile(String fileName) throws IOException {
        FileInputStream inputStream = context.openFileInput(fileName);
        try {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies 4096-byte chunks until read returns -1, so the whole file ends up in memory.
            while ((read = inputStream.read(buffer)) != -1) {
                content.write(buffer, 0, read);
            }
            return content.toByteArray();
        } finally {
            inputStream.close();
        }
    }
}
