package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

public class XPI01DownloadRequest extends Command {

	public XPI01DownloadRequest(String CmdName) {
		super(CmdName);

	}

	@Override
	public String getCommand(String... params) {
		expectedResponse = "FF5A64323030303502";
		String str = "*01P20"+"\u0003";
		str = HexUtils.getInstance().stringToHex(str);
		str = "02"+str+CommandUtils.calculateLRC(str);
				
		String cmd = CommandUtils.BuildE355ComRequest(str,"2");
		command.append(cmd);
		return command.toString();
	}

	@Override
	public boolean parseResponse() {
		if (this.response.trim().isEmpty()) {
			BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
			return true;
		}

		this.response = response.substring(response.indexOf(expectedResponse)+expectedResponse.length());
				
		// keep the four hex digits following the expected header
		
		this.response = response.substring(0,4);
		
		if (response.contains("0001")) {
			setCmdResponseCode("Succuss");
		} 
			return false;
	}
}
