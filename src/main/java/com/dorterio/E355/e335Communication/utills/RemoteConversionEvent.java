/*
 * Named status messages for a remote conversion run, each constant carrying the text it shows.
 * toString returns that text, so concatenating or logging a constant yields the message, while
 * name() and valueOf still work with the constant names.
 */
package com.dorterio.E355.e335Communication.utills;

public enum RemoteConversionEvent {
	REMOTE_CONVERSION_START("ONE"),
	PUSHING_APSP("APSP transfer in progress..."),
	APSP_TRANSFERRED_SUCCESSFULLY("APSP transferred successfully."),
	REBOOTING_PINPED("Rebooting Pinpad"),
	APSP_TRANSFERRED_FAILED("APSP transferred Failed."),
	GETTING_FF_DETAILS("Fetching FA Details"),
	GETTING_APSP("Coping APSP to Internal Memory"),
	CONNECTED_WITH_PINPED("Pinpad is Connected"),
	REMOTE_CONVERSION_IN_PROGRESS("Remote conversion in progress..."),
	CONNECTING_WITH_DEVICE("Connecting with Pinpad..."),
	STRING_TWO("TWO"),
	AESDK_REGISTRATION_INPROGRESS("AESDK Registration in progress..."),
	AESDK_REGISTRATION_COMPLETED("AESDK Registration completed."),
	COPY_APSP_FILE("Copying APSP file..."),
	TRYING_TO_CONNECT_PINPAD("Trying to connect with Pinpad..."),
	/**
	 * Leading spaces, a trailing ": " and the bare ". Please wait..." are part of the stored text,
	 * so concatenation keeps them unchanged.
	 */
	CONNECTED_WITH_PINPAD(" Connected with Pinpad."),
	PREPARING_APSP(" Preparing APSP..."),
	APSP_TRANSFER_IN_PROGRESS("APSP transfer in progress: "),
	FA_TRANSFER_IN_PROGRESS("Form Agent transfer in progress: "),
	APSP_TRANSFER_IN_PROGRESS_PLEASEWAIT(". Please wait..."),
	APSP_PUSHED_SUCCESSFULLY(" APSP Pushed successfully."),
	WAITING_TO_INSTALL_APSP(" Waiting to install APSP..."),
	SENDING_REBOOT_COMMAND(" Sending reboot command..."),
	WAITING_FOR_PINPAD_TO_CONNECT(" Waiting for Pinpad to reboot..."),
	PINPAD_REBOOT_COMPLETED(" Pinpad reboot completed."),
	WAITING_FOR_PINPAD_FOR_APRP_MODE("Waiting for Pinpad in APRP mode..."),
	APRP_INSTALLATION_IN_PROGRESS(" APRP installation in progress..."),
	APRP_INSTALLATION_COMPLETED("APRP installation completed."),
	PINPAD_CONNECTED("Pinpad connected."),
	REMOTE_CONVERSION_COMPLETED("Remote conversion completed.");

    /**
     * Set once by the constructor; it is the only state a constant holds.
     */
    private final String text;

    RemoteConversionEvent(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
