/*
 * Cancels a locally stored card transaction with the acquirer, in the background. doInBackground
 * looks the transaction up by its local id and rejects it unless it is APPROVED or
 * PARTIAL_APPROVED. It then builds a StoneCancellation from the transaction and the user's
 * merchant key, and posts it as an AcceptorCancellationAdvice XML request. The response code in
 * the reply picks the Portuguese message and status text returned by the two getters; both stay
 * null until a reply is parsed. Only an Approved code changes the stored status, to CANCELLED, but
 * the record is written back for every response code.
 */
package stone.providers;

import android.app.Activity;

import stone.application.ConnectionPost;
import stone.application.enums.ErrorsEnum;
import stone.application.enums.TransactionStatusEnum;
import stone.application.xml.classes.AcceptorCancellationAdvice;
import stone.application.xml.classes.AcceptorCancellationAdviceResponse;
import stone.application.xml.enums.ResponseCodeEnum;
import stone.database.transaction.TransactionDAO;
import stone.database.transaction.TransactionObject;
import stone.user.UserModel;
import stone.utils.Logger;
import stone.utils.RequestAsyncTaskAbstract;
import stone.utils.StoneCancellation;

public final class CancellationProvider extends RequestAsyncTaskAbstract{

    private UserModel userModel;
    /**
     * Id passed to TransactionDAO.findTransactionWithId; it is set once, in the constructor.
     */
    int idTransaction;
    private String messageFromAuthorize;
    private String statusAsString;
    StoneCancellation stoneCancellation;
    XmlBuilder xmlBuilder;
    private TransactionStatusEnum transactionStatus;

    public CancellationProvider(Activity context, int idFromTransactionInBase,UserModel userModel) {
        super(context);
        setActivity(context);
        this.userModel = userModel;
        this.idTransaction = idFromTransactionInBase;
        // One builder serializes the request and also deserializes the reply.
        this.xmlBuilder = new XmlBuilder(getContext());

    }

    @Override
    protected Object doInBackground(Object[] params) {

         try{

             // Each guard adds its specific error before throwing; any other failure (the post,
             // the response) gets GENERIC_ERROR in the catch below.
             if(this.userModel == null){
                 errorsList.add(ErrorsEnum.INVALID_STONECODE);
                 throw new Exception("Your userModel is null, please, check that.");
             }

             TransactionDAO transactionDAO = new TransactionDAO(getActivity());
             TransactionObject transactionObject = transactionDAO.findTransactionWithId(this.idTransaction);

             if(transactionObject == null){
                 errorsList.add(ErrorsEnum.TRANSACTION_NOT_FOUND);
                 throw new Exception("Your transaction was not found in base");
             }

             // Any other status, for example CANCELLED, stops here, so a transaction that is
             // already cancelled is never posted again.
             if(!transactionObject.getTransactionStatus().equals(TransactionStatusEnum.APPROVED) && !transactionObject.getTransactionStatus().equals(TransactionStatusEnum.PARTIAL_APPROVED)){
                 errorsList.add(ErrorsEnum.TRANSACTION_NOT_APPROVED);
                 throw new Exception("Your can't cancel a non approved transaction");
             }

             stoneCancellation = new StoneCancellation();
             stoneCancellation.setAmount(transactionObject.getAmount());
             // A null, empty or whitespace-only recipient identification falls back to the
             // initiator transaction key.
             if(transactionObject.getRecipientTransactionIdentification() == null || transactionObject.getRecipientTransactionIdentification().trim().equals("")){
                 stoneCancellation.setRecipientTransactionIdentification(transactionObject.getInitiatorTransactionKey());
             }else {
                 stoneCancellation.setRecipientTransactionIdentification(transactionObject.getRecipientTransactionIdentification());
             }

             stoneCancellation.setSaleAffiliationKey(this.userModel.getMerchantSak());
             // Stored date and time are joined as they are, with a literal "T" between them, into
             // one date-time string.
             stoneCancellation.setTransactionDateTime(transactionObject.getDate()+"T"+transactionObject.getTime());
             AcceptorCancellationAdvice requestCancellation = xmlBuilder.createCancellationRequest(stoneCancellation);
             Class[] classArray = {AcceptorCancellationAdvice.class};
             String requestXml = xmlBuilder.serializeObject(classArray, requestCancellation);
             ConnectionPost connectionPost = new ConnectionPost(getActivity());
             String response = connectionPost.execute("https://micropos.acquirer.example/CancellationAdvice", requestXml);
             Class[] responseClassArray = {AcceptorCancellationAdviceResponse.class};
             // If the data, advice or transaction part of the reply is missing, the chained
             // getters below throw, and the catch records GENERIC_ERROR.
             AcceptorCancellationAdviceResponse cancellationResponse = (AcceptorCancellationAdviceResponse) xmlBuilder.deserializeXml(responseClassArray, response);

             // Only this branch changes the status; Declined, PartialApproved and unknown codes
             // leave it unchanged.
             if(cancellationResponse.getData().getCancellationAdviceResponse().getTransaction().getResponseCode().equals(ResponseCodeEnum.Approved)){
                 messageFromAuthorize = "Cancelamento realizado com sucesso.";
                 statusAsString = "Cancelamento aprovado";
                 transactionObject.setTransactionStatus(TransactionStatusEnum.CANCELLED);

             }else if(cancellationResponse.getData().getCancellationAdviceResponse().getTransaction().getResponseCode().equals(ResponseCodeEnum.Declined)){
                 messageFromAuthorize = "O cancelamento não pode ser realizado.";
                 statusAsString = "Cancelamento negado";

             }else if(cancellationResponse.getData().getCancellationAdviceResponse().getTransaction().getResponseCode().equals(ResponseCodeEnum.PartialApproved)){
                 messageFromAuthorize = "O cancelamento foi parcialmente aprovado";
                 statusAsString = "Cancelamento aprovado parcialmente";
             }else{
                 this.messageFromAuthorize = "Desculpe, um erro ocorreu, tente novamente.";
                 this.statusAsString = "Erro";
             }

            // This runs for every response code, so success becomes true even on a decline;
            // callers read getStatusAsString to learn the actual outcome.
            transactionDAO.update(transactionObject);

            this.success = true;

         }catch (Exception ex){
             ex.printStackTrace();
             Logger.saveStackTrace(getContext(), ex);
             // A specific error added by a guard stays the only entry, instead of having
             // GENERIC_ERROR added after it.
             if (errorsList.isEmpty()) {
                 errorsList.add(ErrorsEnum.GENERIC_ERROR);
             }
         }
        return this.success;
    }



    /**
     * Set for every response code, including unknown ones, but only once a reply has been
     * deserialized.
     */
    public String getMessageFromAuthorize() {
        return messageFromAuthorize;
    }

    public String getStatusAsString() {
        return statusAsString;
    }




}
