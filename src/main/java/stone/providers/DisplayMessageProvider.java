/*
 * Shows a text message on the connected pinpad, in the background. It checks that the session has
 * a user model and at least one pinpad, then sends a DSP request with the message normalized
 * through Utilities over the global streams and waits for a response. The result is reported only
 * through success and errorsList; doInBackground returns null in every case.
 */
package stone.providers;

import android.content.Context;

import stone.application.enums.ErrorsEnum;
import stone.providers.commands.CommandResponseAbstract;
import stone.providers.commands.CommandWriter;
import stone.providers.commands.dsp.DspRequestCommand;
import stone.providers.commands.dsp.DspResponseCommand;
import stone.utils.GlobalInformations;
import stone.utils.Logger;
import stone.utils.RequestAsyncTaskAbstract;
import stone.utils.Utilities;

public class DisplayMessageProvider extends RequestAsyncTaskAbstract {

    String messageToShow;

    public DisplayMessageProvider(Context context, String messageToShow) {
        super(context);
        this.messageToShow = messageToShow;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {
            if (GlobalInformations.sessionApplication.getUserModelList() == null || GlobalInformations.sessionApplication.getUserModelList().size() < 0 || GlobalInformations.getUserModel(0) == null) {
                errorsList.add(ErrorsEnum.USERMODEL_NOT_FOUND);
                throw new Exception("Erro in your session, call StoneStart.init. UserModel not found.");
            }
            if (GlobalInformations.getPinpadListSize() == null || GlobalInformations.getPinpadListSize() == 0) {
                errorsList.add(ErrorsEnum.PINPAD_CONNECTION_NOT_FOUND);
                throw new Exception("Pinpad not found");
            }

            if (this.messageToShow == null) {
                throw new Exception("Your massage is null, please check it.");
            }
            CommandWriter commandWriter = new CommandWriter(GlobalInformations.inputStream, GlobalInformations.outPutStream, SECOND);
            CommandReader commandReader = new CommandReader(getContext(), GlobalInformations.inputStream, GlobalInformations.outPutStream);
            // The reader waits only 300 ms for SYN and for ETB, far below its 30-second default.
            commandReader.changeDefaultTimeOutReader(300);

            DspRequestCommand dspRequestCommand = new DspRequestCommand();
            dspRequestCommand.setMessage(Utilities.STRINGS.normalizeString(this.messageToShow));

            commandWriter.writeRequest(dspRequestCommand);

            // A null here covers a timeout, a CRC failure and an unknown identifier alike.
            CommandResponseAbstract commandResponseAbstract = commandReader.getResponse();
            if (commandResponseAbstract == null) {
                errorsList.add(ErrorsEnum.NULL_RESPONSE);
                throw new Exception("Display massage response is null");
            }
            // Any non-null response passes the check above; if a different command type arrived,
            // this cast throws and the catch handles it.
            DspResponseCommand dspResponseCommand = (DspResponseCommand) commandResponseAbstract;

            this.success = true;
        } catch (Exception e) {
            // GENERIC_ERROR is added even after a specific error, so a failed check leaves two
            // entries.
            errorsList.add(ErrorsEnum.GENERIC_ERROR);
            Logger.saveStackTrace(getContext(), e);
            // On any failure, the first pinpad connection is dropped from the global list.
            if (GlobalInformations.getPinpadListSize() != null && GlobalInformations.getPinpadListSize() > 0) {
                GlobalInformations.removePinpadAtIndex(0);
            }
        }
        return null;
    }
}
