package stone.providers;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import stone.application.enums.InstalmentTransactionEnum;
import stone.application.xml.classes.AcceptorAuthorisationRequest;
import stone.application.xml.classes.AcceptorAuthorisationRequestData;
import stone.application.xml.classes.AcceptorCancellationAdvice;
import stone.application.xml.classes.AcceptorCancellationAdviceData;
import stone.application.xml.classes.AuthenticationData;
import stone.application.xml.classes.AuthorisationRequestData;
import stone.application.xml.classes.CancellationAdviceData;
import stone.application.xml.classes.CardData;
import stone.application.xml.classes.CardholderIdentificationData;
import stone.application.xml.classes.CardholderOnLinePINData;
import stone.application.xml.classes.ContextData;
import stone.application.xml.classes.EncryptedContentData;
import stone.application.xml.classes.EncryptedPINBlockData;
import stone.application.xml.classes.EnvelopedDataData;
import stone.application.xml.classes.Enviroment;
import stone.application.xml.classes.GenericIdentification;
import stone.application.xml.classes.Header;
import stone.application.xml.classes.KekData;
import stone.application.xml.classes.KekIdentificationData;
import stone.application.xml.classes.MerchantData;
import stone.application.xml.classes.OriginalTransactionData;
import stone.application.xml.classes.PaymentContextData;
import stone.application.xml.classes.PlainCardData;
import stone.application.xml.classes.PoiData;
import stone.application.xml.classes.RecipientData;
import stone.application.xml.classes.RecurringTransactionData;
import stone.application.xml.classes.SaleContextData;
import stone.application.xml.classes.TrackData;
import stone.application.xml.classes.TransactionData;
import stone.application.xml.classes.TransactionDetailsData;
import stone.application.xml.classes.TransactionIdentificationData;
import stone.application.xml.enums.AccountTypeEnum;
import stone.application.xml.enums.AuthenticationMethodCodeEnum;
import stone.application.xml.enums.ContentTypeEnum;
import stone.application.xml.enums.InstalmentTypeEnum;
import stone.application.xml.enums.MessageFunctionCodeEnum;
import stone.application.xml.enums.PoiCardDataReadingCodeEnum;
import stone.application.xml.enums.TransactionTypeEnum;
import stone.database.transaction.TransactionDAO;
import stone.providers.commands.goc.GocResponseCommand;
import stone.providers.commands.gpn.GpnResponseCommand;
import stone.user.UserModel;
import stone.utils.GlobalInformations;
import stone.utils.Logger;
import stone.utils.StoneCancellation;
import stone.utils.StoneTransaction;

public class XmlBuilder {

	private Context context;

	/**
	 * Constructor used to create te builder.
	 * 
	 * @param context
	 * A instance of Context
	 */
	public XmlBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Converts the XML to a {@code Class} Object.
	 * 
	 * @param classes
	 * List of XML Annotated Classes
	 * @param xmlString
	 * The xmlString from which the Object will be created.
	 * 
	 * @return An Object or the object's List.
	 */
	public Object deserializeXml(Class[] classes, String xmlString) {
		XStream xstream = new XStream(new DomDriver());
		xstream.allowTypesByWildcard(new String[] {"stone.**"});
		xstream.processAnnotations(classes);
		return xstream.fromXML(xmlString);
	}

	/**
	 * Convert the {@code Class} Object to XML format.
	 * 
	 * @param classes
	 * List of XML Annotated Classes
	 * @param objectToSerialize
	 * The Object that will be used to fill the XML Template. 
	 * 
	 * @return
	 * The resulting XML.
	 */
	public String serializeObject(Class[] classes, Object objectToSerialize) {
		XStream xstream = new XStream(new DomDriver());
		xstream.processAnnotations(classes);
		String result = xstream.toXML(objectToSerialize);
		if (!(GlobalInformations.sessionApplication.getUserModelList() == null)) {
			// An authorisation request carries the card's number, tracks and PIN block: it is never logged.
			if (GlobalInformations.getPinpadListSize() != null && GlobalInformations.getPinpadListSize() > 0 && GlobalInformations.getUserModel(0).getUserCode() == 1908 && !(objectToSerialize instanceof AcceptorAuthorisationRequest)) {
				Log.d("XmlBuilder", result);
			}
		}
		return result;
	}

	/**
	 * Gets the Context of the XmlBuilder
	 * 
	 * @return
	 * The Context.
	 * 
	 * @see Context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * Creates the XML with a object {@code AcceptorAuthorisationRequest} to represent it.
	 * 
	 * @param responseGcr
	 * A instance of {@code GcrResponseCommand} 
	 * @param responseGoc
	 * A instance of {@code GocResponseCommand}
	 * @param responseGpn
	 * A instance of {@code GpnResponseCommand}
	 * @param stoneTransaction
	 * A instance of {@code StoneTransaction}
	 * @param userModel
	 * The user from which the request will be processed
	 * 
	 * @return
	 * The object {@code AcceptorAuthorisationRequest}
	 */
	public AcceptorAuthorisationRequest createAuthorisationRequest(GcrResponseCommand responseGcr, GocResponseCommand responseGoc, GpnResponseCommand responseGpn, StoneTransaction stoneTransaction, UserModel userModel) {
		AcceptorAuthorisationRequest acceptorAuthorisationRequest = new AcceptorAuthorisationRequest();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
		String merchantKey = null;
		if (GlobalInformations.isDeveloper(userModel)) {
			merchantKey = "YOUR_SALE_AFFILIATION_KEY";
		}else {
			merchantKey = userModel.getMerchantSak();
		}
		acceptorAuthorisationRequest.setData(new AcceptorAuthorisationRequestData());
		acceptorAuthorisationRequest.getData().setHeader(new Header());
		acceptorAuthorisationRequest.getData().getHeader().setMessageFunction(MessageFunctionCodeEnum.AuthorisationRequest);
		acceptorAuthorisationRequest.getData().getHeader().setProtocolVersion("2.0");
		acceptorAuthorisationRequest.getData().setAuthorisationRequest(new AuthorisationRequestData());
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().setContext(new ContextData());
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getContext().setPaymentContext(new PaymentContextData());
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getContext().getPaymentContext().setCardDataEntryMode(getCardType(responseGcr.getCardType()));
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getContext().setSaleContext(new SaleContextData());
		if (stoneTransaction.getRequestId() == null) {
			acceptorAuthorisationRequest.getData().getAuthorisationRequest().getContext().getSaleContext().setSaleIdentification(merchantKey);
		} else {
			acceptorAuthorisationRequest.getData().getAuthorisationRequest().getContext().getSaleContext().setSaleIdentification(stoneTransaction.getRequestId());
		}
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().setEnvironment(new Enviroment());
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getEnvironment().setCard(new CardData());
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getEnvironment().getCard().setPlainCardData(new PlainCardData());
		String second[] = responseGcr.getSecondTrack() == null ? new String[]{responseGcr.getPanCard()} : responseGcr.getSecondTrack().split("=");
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getEnvironment().getCard().getPlainCardData().setPan(second[0]);
		if (responseGcr.getExpirationDate() != null) {
			acceptorAuthorisationRequest.getData().getAuthorisationRequest().getEnvironment().getCard().getPlainCardData().setExpiryDate(simpleDateFormat.format(responseGcr.getExpirationDate()));
		}else{
			acceptorAuthorisationRequest.getData().getAuthorisationRequest().getEnvironment().getCard().getPlainCardData().setExpiryDate(simpleDateFormat.format(new Date()));
		}
		if ((responseGcr.getFirstTrack() != null) && !(responseGcr.getFirstTrack().trim().equals(""))) {
			acceptorAuthorisationRequest.getData().getAuthorisationRequest().getEnvironment().getCard().getPlainCardData().getTrackData()
					.add(createTrackData(1, responseGcr.getFirstTrack()));
		}
		if ((responseGcr.getSecondTrack() != null) && !(responseGcr.getSecondTrack().trim().equals(""))) {
			acceptorAuthorisationRequest.getData().getAuthorisationRequest().getEnvironment().getCard().getPlainCardData().getTrackData()
					.add(createTrackData(2, responseGcr.getSecondTrack()));
		}
		if ((responseGcr.getThirdTrack() != null) && !(responseGcr.getThirdTrack().trim().equals(""))) {
			acceptorAuthorisationRequest.getData().getAuthorisationRequest().getEnvironment().getCard().getPlainCardData().getTrackData()
					.add(createTrackData(3, responseGcr.getThirdTrack()));
		}
		String pin = null;
		String keySerialNumber = null;
		if (responseGoc != null) {
			if (responseGoc.isPinOnline()) {
				pin = responseGoc.getPinBlk();
				keySerialNumber = responseGoc.getKeySerialNumber();
			}
		}else if (responseGpn != null) {
			pin = responseGpn.getPinBlk();
			keySerialNumber = responseGpn.getKeySerialNumber();
		}
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getEnvironment().setCardholderIdentification(generateCardholderIdentificationData(pin, keySerialNumber));
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getEnvironment().setMerchant(new MerchantData());
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getEnvironment().getMerchant().setIdentification(new GenericIdentification());
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getEnvironment().getMerchant().getIdentification().setIdentification(merchantKey);
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getEnvironment().setPoi(new PoiData());
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getEnvironment().getPoi().setSystemName("Android=SDK_V2_BUILD_4");
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().setTransaction(new TransactionData());
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getTransaction().setTransactionCapture(true);
		String initialTransactionId = null ;
		if(stoneTransaction.getInitiatorTransactionKey() == null){
			initialTransactionId = initrTxIdGenerator();
		}else {
			initialTransactionId = stoneTransaction.getInitiatorTransactionKey();
		}
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getTransaction().setInitiatorTransactionIdentification(initialTransactionId);
		TransactionTypeEnum transactionTypeEnum = null ;
		if (responseGoc != null) {
			transactionTypeEnum = TransactionTypeEnum.getByValue(responseGcr.getAppType());
		}else {
			transactionTypeEnum = TransactionTypeEnum.getByValue(2);
		} 
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getTransaction().setTransactionDetails(new TransactionDetailsData());
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getTransaction().getTransactionDetails().setAccountType(getAccountType(transactionTypeEnum));
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getTransaction().getTransactionDetails().setCurrency(986);
		String emvData = null;
		if (responseGoc != null) {
			emvData = responseGoc.getEmvData();
		}
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getTransaction().getTransactionDetails().setIccRelatedData(emvData);
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getTransaction().getTransactionDetails().setTotalAmount(stoneTransaction.getAmount());
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getTransaction().getTransactionDetails().setRecurringTransaction(new RecurringTransactionData());
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getTransaction().getTransactionDetails().getRecurringTransaction()
				.setInstalmentType(getTypeOfInstallment(stoneTransaction.getInstalmentTransactionEnum()));
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getTransaction().getTransactionDetails().getRecurringTransaction()
				.setTotalNumberOfPayments(getNumberOfInstalments(stoneTransaction.getInstalmentTransactionEnum()));
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getTransaction().setTransactionIdentification(new TransactionIdentificationData());
		String dateTime = GlobalInformations.FORMAT_DATE.format(new Date()) + "T" + GlobalInformations.FORMAT_HOUR.format(new Date());
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getTransaction().getTransactionIdentification().setTransactionDateTime(dateTime);
		acceptorAuthorisationRequest.getData().getAuthorisationRequest().getTransaction().getTransactionIdentification()
				.setTransactionReference(UUID.randomUUID().toString().replace("-", ""));
		if (responseGoc != null) {
			acceptorAuthorisationRequest.getData().getAuthorisationRequest().getEnvironment().getCard().getPlainCardData().setCardSequenceNumber(String.valueOf(responseGcr.getPanSequenceNumber()));
		}
		return acceptorAuthorisationRequest;
	}

	/**
	 * Creates the XML with a object {@code AcceptorCancellationAdvice} to represent it.
	 * 
	 * @param stoneCancellation
	 * The {@code Class} Object that initializes the cancellation.
	 *  
	 * @return
	 * The object {@code AcceptorCancellationAdvice}
	 * 
	 * @see StoneCancellation
	 * @see AcceptorCancellationAdvice
	 */
	public AcceptorCancellationAdvice createCancellationRequest(StoneCancellation stoneCancellation) {
		AcceptorCancellationAdvice acceptorCancellationAdvice = new AcceptorCancellationAdvice();
		acceptorCancellationAdvice.setData(new AcceptorCancellationAdviceData());
		acceptorCancellationAdvice.getData().setHeader(new Header());
		acceptorCancellationAdvice.getData().getHeader().setMessageFunction(MessageFunctionCodeEnum.CancellationAdvice);
		acceptorCancellationAdvice.getData().getHeader().setProtocolVersion("2.0");
		acceptorCancellationAdvice.getData().setAcceptorCancellationAdvice(new CancellationAdviceData());
		acceptorCancellationAdvice.getData().getAcceptorCancellationAdvice().setEnvironment(new Enviroment());
		acceptorCancellationAdvice.getData().getAcceptorCancellationAdvice().getEnvironment().setMerchant(new MerchantData());
		acceptorCancellationAdvice.getData().getAcceptorCancellationAdvice().getEnvironment().getMerchant().setIdentification(new GenericIdentification());
		acceptorCancellationAdvice.getData().getAcceptorCancellationAdvice().getEnvironment().getMerchant().getIdentification()
				.setIdentification(stoneCancellation.getSaleAffiliationKey());
		acceptorCancellationAdvice.getData().getAcceptorCancellationAdvice().setTransaction(new TransactionData());
		acceptorCancellationAdvice.getData().getAcceptorCancellationAdvice().getTransaction().setOriginalTransaction(new OriginalTransactionData());
		acceptorCancellationAdvice.getData().getAcceptorCancellationAdvice().getTransaction().getOriginalTransaction()
				.setRecipientTransactionIdentification(stoneCancellation.getRecipientTransactionIdentification());
		acceptorCancellationAdvice.getData().getAcceptorCancellationAdvice().getTransaction().setTransactionDetails(new TransactionDetailsData());
		acceptorCancellationAdvice.getData().getAcceptorCancellationAdvice().getTransaction().getTransactionDetails().setCurrency(986);
		acceptorCancellationAdvice.getData().getAcceptorCancellationAdvice().getTransaction().getTransactionDetails().setTotalAmount(stoneCancellation.getAmount());
		acceptorCancellationAdvice.getData().getAcceptorCancellationAdvice().getTransaction().setTransactionIdentification(new TransactionIdentificationData());
		acceptorCancellationAdvice.getData().getAcceptorCancellationAdvice().getTransaction().getTransactionIdentification()
				.setTransactionDateTime(stoneCancellation.getTransactionDateTime());
		acceptorCancellationAdvice.getData().getAcceptorCancellationAdvice().getTransaction().getTransactionIdentification().setTransactionReference("");
		return acceptorCancellationAdvice;
	}

	/**
	 * To obtain the number of installments according to the object {@code InstalmentTransactionEnum} value.
	 * 
	 * @param installmentTransactionEnum
	 * The {@code InstalmentTransactionEnum} value.
	 *  
	 * @return
	 * An {@code int} value.
	 * 
	 * @see InstalmentTransactionEnum
	 */
	private int getNumberOfInstalments(InstalmentTransactionEnum installmentTransactionEnum) {
		if (installmentTransactionEnum.ordinal() == 0) {
			return 0;
		} else if (installmentTransactionEnum.ordinal() >= 1 && installmentTransactionEnum.ordinal() <= 11) {
			return installmentTransactionEnum.ordinal() + 1;
		} else {
			return installmentTransactionEnum.ordinal() - 10;
		}
	}

	/**
	 * Gets the type of installments used.
	 * 
	 * @param installmentTransactionEnum
	 * A object {@code InstalmentTransactionEnum} value.
	 *  
	 * @return
	 * A instance of {@code InstalmentTypeEnum}
	 * 
	 * @see InstalmentTypeEnum
	 */
	private InstalmentTypeEnum getTypeOfInstallment(InstalmentTransactionEnum installmentTransactionEnum) {
		if (installmentTransactionEnum.ordinal() == 0) {
			return InstalmentTypeEnum.None;
		} else if (installmentTransactionEnum.ordinal() >= 1 && installmentTransactionEnum.ordinal() <= 11) {
			return InstalmentTypeEnum.Merchant;
		} else {
			return InstalmentTypeEnum.Issuer;
		}
	}

	/**
	 * Maps the {@code TransactionTypeEnum} to a {@code AccountTypeEnum}.
	 * 
	 * @param type
	 * A instance of {@code TransactionTypeEnum}.
	 * 
	 * @return
	 * A instance of {@code AccountTypeEnum}.
	 * 
	 * @throws 
	 * RuntimeException in case of a unexpected type.
	 * 
	 * @see TransactionTypeEnum
	 * @see AccountTypeEnum
	 */
	private AccountTypeEnum getAccountType(TransactionTypeEnum type) {
		switch (type) {
		case CREDIT_ONLY:
			return AccountTypeEnum.CreditCard;
		case CREDIT:
			return AccountTypeEnum.CreditCard;
		case DEBIT_ONLY:
			return AccountTypeEnum.Checking;
		case DEBIT:
			return AccountTypeEnum.Checking;
		default:
			throw new RuntimeException("Unknown AccountType: " + type);
		}
	}

	/**
	 * Creates a new object {@code CardholderIdentificationData}.
	 * 
	 * @param pin
	 * The PIN to be used.
	 * @param keySerialNumber
	 * The serial key to be used.
	 *  
	 * @return
	 * A instance of {@code CardholderIdentificationData}
	 * 
	 * @see CardholderIdentificationData
	 */
	private CardholderIdentificationData generateCardholderIdentificationData(String pin, String keySerialNumber) {
		CardholderIdentificationData cardholderIdentificationData = new CardholderIdentificationData();
		cardholderIdentificationData.setAuthentication(new AuthenticationData());
		if (keySerialNumber != null || pin != null) {
			cardholderIdentificationData.getAuthentication().setAuthenticationMethod(AuthenticationMethodCodeEnum.OnLinePIN);
			cardholderIdentificationData.getAuthentication().setCardholderOnLinePIN(new CardholderOnLinePINData());
			cardholderIdentificationData.getAuthentication().getCardholderOnLinePIN().setEncryptedPINBlock(createEncryptedPINBlockData(pin, keySerialNumber));
		} else {
			cardholderIdentificationData.getAuthentication().setAuthenticationMethod(AuthenticationMethodCodeEnum.OfflinePIN);
		}
		return cardholderIdentificationData;
	}

	/**
	 * Creates a new object {@code EncryptedPINBlockData}.
	 * 
	 * @param pin
	 * The PIN to be used.
	 * @param keySerialNumber
	 * The serial key to be used
	 *  
	 * @return
	 * A instance of {@code EncryptedPINBlockData}
	 * 
	 * @see EncryptedPINBlockData
	 */	
	private EncryptedPINBlockData createEncryptedPINBlockData(String pin, String keySerialNumber) {
		EncryptedPINBlockData encryptedPINBlockData = new EncryptedPINBlockData();
		encryptedPINBlockData.setContentType(ContentTypeEnum.EncryptedData);
		encryptedPINBlockData.setEnvelopedData(new EnvelopedDataData());
		encryptedPINBlockData.getEnvelopedData().setEncryptedContent(new EncryptedContentData());
		encryptedPINBlockData.getEnvelopedData().getEncryptedContent().setEncryptedData(pin);
		encryptedPINBlockData.getEnvelopedData().setRecipient(new RecipientData());
		encryptedPINBlockData.getEnvelopedData().getRecipient().setKEK(new KekData());
		encryptedPINBlockData.getEnvelopedData().getRecipient().getKEK().setEncryptedKey(keySerialNumber == null ? null : keySerialNumber.substring(10, 20));
		encryptedPINBlockData.getEnvelopedData().getRecipient().getKEK().setKekIdentification(new KekIdentificationData());
		encryptedPINBlockData.getEnvelopedData().getRecipient().getKEK().getKekIdentification()
				.setDerivationIdentification(keySerialNumber == null ? null : keySerialNumber.substring(0, 10));
		return encryptedPINBlockData;
	}

	/**
	 * Maps the card type code to the card reading mode.
	 * 
	 * @param cardType
	 * The mode used to read the card
	 *  
	 * @return
	 * A instance of {@code PoiCardDataReadingCodeEnum}
	 * 
	 * @see PoiCardDataReadingCodeEnum
	 */
	private PoiCardDataReadingCodeEnum getCardType(int cardType) {
		switch (cardType) {
		case 0:
			return PoiCardDataReadingCodeEnum.MagneticStripe;
		case 3:
			return PoiCardDataReadingCodeEnum.ICC;
		case 5:
			return PoiCardDataReadingCodeEnum.ProximityReader;
		case 6:
			return PoiCardDataReadingCodeEnum.EMVProximityReader;
		}
		throw new RuntimeException("CardType desconhecido: " + cardType);
	}

	/**
	 * Creates a new object {@code TrackData} with the setted values.
	 * 
	 * @param trackNumber
	 * The number of the track.
	 * @param trackValue
	 * The value of the track.
	 *  
	 * @return
	 * A instance of {@code TrackData}
	 * 
	 * @see TrackData
	 */
	private TrackData createTrackData(int trackNumber, String trackValue) {
		TrackData trackData = new TrackData();
		trackData.setTrackNumber(trackNumber);
		trackData.setTrackValue(trackValue);
		return trackData;
	}

	/**
	 * Generates the Initiator Transaction ID.
	 * 
	 * @return
	 * A {@code String} value in the generated format.
	 * <blockquote><pre>
	 * PPPP-YDDDZZZZIIIJJJJ
	 * 
	 * PPPP - Digits of the first pinpad's name
	 * Y - Last digit of the current year
	 * DDD - Day of Year
	 * ZZZZ - Transaction Quantity
	 * III - Last 3 characters of the device id
	 * JJJJ - Pseudo Random Decimal Value</pre></blockquote>
	 */
	private String initrTxIdGenerator() {
		StringBuffer initrTxId = new StringBuffer();
		TelephonyManager phoneInfo = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		Calendar calendar = Calendar.getInstance();
		TransactionDAO transactionDAO = new TransactionDAO(getContext());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		Random rand = new Random();
		int min = 0;
		int max = 9999;
		try {
			initrTxId.append(GlobalInformations.getPinpadFromListAt(0).getName().replaceAll("[^\\d.]", "") + "-");
			initrTxId.append(sdf.format(new Date()).substring(3, 4));
			initrTxId.append(String.format("%03d", calendar.get(Calendar.DAY_OF_YEAR)));
			initrTxId.append(String.format("%04d", transactionDAO.getTransactionCount()));
			initrTxId.append(phoneInfo.getDeviceId().substring(phoneInfo.getDeviceId().length() - 3, phoneInfo.getDeviceId().length()));
			initrTxId.append(String.format("%04d", rand.nextInt(max - min) + min));
		} catch (Exception e) {
			e.printStackTrace();
			Logger.saveStackTrace(getContext(), e);
			// Without a pinpad or a device id the id would be cut short: no request is built with it.
			throw new RuntimeException("Initiator transaction id not generated", e);
		}
		return initrTxId.toString();
	}
}
