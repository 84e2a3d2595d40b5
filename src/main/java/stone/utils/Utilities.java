package stone.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.Normalizer;
import java.util.List;

public class Utilities {


	UserDeviceInfo userDeviceInfo;
	/**
	 * Static, so each new Utilities replaces the activity seen by every instance and by
	 * showToastFromBackground.
	 */
	static Activity activity;

	public Utilities(Activity activity) {
		Utilities.activity = activity;
		userDeviceInfo = new UserDeviceInfo();
	}

	public void hideActionBar(AppCompatActivity activity){
		if(activity != null){
			ActionBar actionBar = activity.getSupportActionBar();
			if(actionBar != null){
				actionBar.hide();
			}else{
				logErro("actionBar is null");
			}
		}
	}

	/**	Esse método muda a cor da barra de status do aparelho para a cor passada por parametro;
	 *
	 * @param activity, é a activity atual;
	 * @param colorSelected, é a cor que substituit a cor padrão do aparelho;
	 * */
	public void changeStatusBarColor(AppCompatActivity activity, int colorSelected) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(colorSelected);
		}else {
			logErro("SDK_INT < LOLLIPOP");
		}
	}

	public static class COLORS {

		/**
		 * Valid percents are 0–100. For example, 50 gives round(0.5 × 255) = 128 = "80", so
		 * "#FF0000" becomes "#80FF0000". A value above 100 gives three hex digits, and a negative
		 * value gives eight.
		 */
		public  static String parseToTransparentColor(int percent, String color){
			return "#" + parsePercentToHex(percent) + color.replace("#", "");
		}


		private static String parsePercentToHex(int percent){
			double opacity = (double)percent / 100;
			int alpha = (int)Math.round(opacity * 255);
			String alphaStr = Integer.toHexString(alpha).toUpperCase();

			//Caso o transform de um hexadecimal retorne um caractere possamos incluir um zero para completar os dois caracteres do hexadecimal;
			if(alphaStr.length() == 1){
				// For example, 5 gives round(12.75) = 13 = "D", which is padded to "0D".
				alphaStr = "0" + alphaStr;
			}

			return alphaStr;
		}

	}

	public static class STRINGS {
		public static String normalizeString(String stringToNormalize){
			// NFD splits accented letters into a base letter plus a combining mark, and the regex
			// then drops every non-ASCII character. For example, "ação" becomes "acao". Characters
			// with no ASCII base are removed entirely. A null input throws.
			return  Normalizer.normalize(stringToNormalize, Normalizer.Form.NFD)
					.replaceAll("[^\\p{ASCII}]", "");
		}
	}

	public void logErro(String erro) {
		Log.e("logErro", erro);
	}

	/**
	 * Retorna um drawable de acordo com o id do recurso.
	 *
	 * @param caminhoImagem
	 * @return drawable
	 */
	public Drawable getDrawable(int caminhoImagem) {
		// The two-argument getDrawable, which takes a theme (null here), exists only from API 21.
		if (userDeviceInfo.isNeededSupport()) {
			return activity.getResources().getDrawable(caminhoImagem);
		} else {
			return activity.getResources().getDrawable(caminhoImagem, null);
		}
	}

	/**
	 * Esse método recebe como parâmetro : o context(Activity), uma list de Spinners
	 * e uma lista de Array para ser posto em cada Spinner.
	 */
	public void setAdapterToSpinner(Activity activity, List<Spinner> spinner, List<Integer> array) {
		// array must have at least as many entries as spinner; spinner i gets resource
		// array.get(i).
		for (int i = 0; i < spinner.size(); i++) {
			ArrayAdapter<CharSequence> adapter = ArrayAdapter
					.createFromResource(activity, array.get(i),
							android.R.layout.simple_spinner_dropdown_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			spinner.get(i).setAdapter(adapter);
		}
	}

	public void showToastFromBackground(final String message) {
		try {
			// Relies on the static activity; it does nothing when none was set.
			if(activity != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Esse método verifica se o usuário na posição informada é o superusuário (código 1908).
	public boolean checkIfdeveloperIsASuperUser(int position) {
		// Returns false when no session users are loaded. A position outside a non-empty list
		// throws.
		if(GlobalInformations.getUserModel(position) != null){
			return GlobalInformations.getUserModel(position).getUserCode() == 1908;
		}else{
			return false;
		}
	}
}
