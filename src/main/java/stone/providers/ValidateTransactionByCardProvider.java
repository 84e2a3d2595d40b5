/*
 * Finds the stored transactions made with the card now in the reader. It loads every transaction
 * from TransactionDAO and reads the card with a zero-amount GCR request. A transaction matches
 * when its holder name equals the chip name or the track-one name, and its last four card digits
 * equal the card's last four. Matches collect in a list read through
 * getTransactionsWithCurrentCard. Success is set only if the whole scan finishes.
 */
package stone.providers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import stone.application.enums.ErrorsEnum;
import stone.database.transaction.TransactionDAO;
import stone.database.transaction.TransactionObject;
import stone.providers.commands.CommandWriter;
import stone.providers.commands.gcr.GcrRequestCommand;
import stone.utils.GlobalInformations;
import stone.utils.Logger;
import stone.utils.RequestAsyncTaskAbstract;

public class ValidateTransactionByCardProvider extends RequestAsyncTaskAbstract {

    CommandWriter commandWriter;
    CommandReader commandReader;
    /**
     * Filled during doInBackground. If an exception stops the scan, it keeps whatever matches were
     * added before the failure.
     */
    List<TransactionObject> transactionsWithCurrentCard;

    public ValidateTransactionByCardProvider(Context context){
        super(context);
        commandWriter = new CommandWriter(GlobalInformations.inputStream,GlobalInformations.outPutStream, null);
        commandReader = new CommandReader(getContext(), GlobalInformations.inputStream, GlobalInformations.outPutStream);

        transactionsWithCurrentCard = new ArrayList<>();
    }

    @Override
    protected Object doInBackground(Object[] params) {

        try {
            List<TransactionObject> allTransactions = new TransactionDAO(getContext()).selectAll();

            GcrRequestCommand gcrRequestCommand = new GcrRequestCommand();
            gcrRequestCommand.setAcqidxreq("16");
            gcrRequestCommand.setApptypreq("99");
            gcrRequestCommand.setAmount(0L);

            commandWriter.writeRequest(gcrRequestCommand);
            GcrResponseCommand gcrResponseCommand = (GcrResponseCommand) commandReader.getResponse();

            // A null response records ERROR_RESPONSE_COMMAND and skips the scan.
            if(gcrResponseCommand == null){
                errorsList.add(ErrorsEnum.ERROR_RESPONSE_COMMAND);
                throw new Exception("Error in card request. There's no response.");
            }

            for (TransactionObject currentTransaction : allTransactions) {
                String cardHolderNameChip = gcrResponseCommand.getCardHolderName();
                String cardHolderNameInBase = currentTransaction.getCardHolderName();
                // Track one is split on '^' and the second field taken, so "B1234^DOE/JOHN^..."
                // yields "DOE/JOHN". A track without '^' throws and ends the scan.
                String cardHolderNameTarge = gcrResponseCommand.getFirstTrack().split("\\^")[1];
                // A null stored name throws here, and the catch ends the scan with success unset.
                if (cardHolderNameInBase.equals(cardHolderNameChip) || cardHolderNameInBase.equals(cardHolderNameTarge)){
                    // Trailing whitespace is dropped before taking the last four digits, so
                    // "41111234  " gives "1234". A PAN shorter than four characters throws.
                    String cardNumber = gcrResponseCommand.getPanCard().replaceAll("\\s+$", "");
                    String lastFourNumbers = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
                    String fourNumbersInBase = currentTransaction.getCardHolderNumber().substring(currentTransaction.getCardHolderNumber().length()-4, currentTransaction.getCardHolderNumber().length());
                    if (fourNumbersInBase.equals(lastFourNumbers)){
                        transactionsWithCurrentCard.add(currentTransaction);
                    }
                }
            }
            success = true;

        }catch (Exception e){
            Logger.saveStackTrace(getContext(), e);
        }
        // Returns null in every case. The outcome lives in success and the match list.
        return null;
    }

    public List<TransactionObject> getTransactionsWithCurrentCard(){
        return transactionsWithCurrentCard;
    }
}
