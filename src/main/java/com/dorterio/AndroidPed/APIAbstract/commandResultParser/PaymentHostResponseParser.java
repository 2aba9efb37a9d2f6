/*
 * getHostResponseParser's switch has no cases, so it returns null for every non-null type,
 * including the "01" used by main.
 */
package com.dorterio.AndroidPed.APIAbstract.commandResultParser;

import com.dorterio.AndroidPed.APIAbstract.interfaces.IntrHostResponseParser;

public abstract class PaymentHostResponseParser implements IntrHostResponseParser
{

	public static PaymentHostResponseParser getHostResponseParser( final String type )
	{

		switch (type) {

		}

		return null;
	}

	public static void main( String[] args )
	{
		PaymentHostResponseParser.getHostResponseParser("01");
	}
}
