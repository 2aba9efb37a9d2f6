/*
 * Turns JSON results into the reply logged as the POS response, in the format named by
 * EcommConfiguration. Every builder method follows one pattern. It reads the input/output format
 * on each call, hands the JSONObject unchanged to the inherited setResponse when the format equals
 * "JSON" ignoring case, and otherwise hands over the XML from PaxUtils.json2Xml. getResponse reads
 * the inherited value and logs it under the logKey prefix, masked unless it carries a signature
 * tag. It then returns the value unchanged. Because the format is read per call, a configuration
 * change takes effect on the next build.
 */
package com.dorterio.AndroidPed.adapter.response;

import com.dorterio.AndroidPed.adapter.bo.ResponseBO;
import com.dorterio.AndroidPed.adapter.interfaces.IntrPOSResponse;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;

import org.json.JSONObject;

public class AdapterPOSResponseBuilder extends ResponseBO implements
        IntrPOSResponse {
    /**
     * This logger is static, so all instances share it. getResponse is the only method that writes
     * to it.
     */
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("AdapterPOSResponseBuilder");
    /**
     * Placed directly before "POS RESPONSE :: " in each log line with no separator added, so any
     * spacing or delimiter must already be part of the key.
     */
    private final String logKey;
    public AdapterPOSResponseBuilder(final String logKey) {
        this.logKey = logKey;
    }

    @Override
    public Object getResponse() {
        // The value read through the inherited getResponse must not be null, because toString is
        // called on it on the next line.
        Object response = super.getResponse();
		// Plain substring test on the text form. Text containing the literal <SignatureResponse>
		// tag is logged as is, and every other response goes through EcommConfiguration.logMasking
		// first. For a JSONObject the text is its JSON rendering, so the tag matches only if that
		// literal appears inside it.
		if(!(response.toString().contains("<SignatureResponse>"))) {
            LOG.info(logKey + "POS RESPONSE :: " + EcommConfiguration.logMasking(response));
        }else {
            LOG.info(logKey + "POS RESPONSE :: " + response);
		}
        // Logging never alters the value: the object that was read is the object returned.
        return response;
    }

    @Override
    public void initAESDKResponseBuilder(final JSONObject resp) {
		// equalsIgnoreCase is called on the constant, so "json" or "Json" both select JSON. A null
		// or any other format string yields false and falls through to XML conversion without a
		// null pointer error.
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);
		} else {
            // XML branch: the result of PaxUtils.json2Xml is stored instead of the original
            // JSONObject, so getResponse later sees converted output, not the JSONObject.
            this.setResponse(PaxUtils.json2Xml(resp));
		}
    }


    @Override
	public void binLookupResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
            this.setResponse(resp);
		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}

	}

    @Override
    public void transResponseBuilder(final JSONObject resp) {
        boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
        if (format) {
            this.setResponse(resp);
        } else {
            this.setResponse(PaxUtils.json2Xml(resp));
        }
    }

	@Override
	public void updateCardResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);
		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}


	@Override
	public void cctCloseTransactionResponseBuilder(final JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);
		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void cancelLastResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);
		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}

	}

	@Override
	public void uploadSDKLogsResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);
		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}


	@Override
	public void cardTokenResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);
		} else {
			this.setResponse(PaxUtils.json2Xml(resp));
		}

	}

    @Override
    public void displayMsgResponseBuilder(final JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);
		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}

    }

    @Override
    public void pedStatusResponseBuilder(final JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);
		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
    }

    @Override
    public void upgradePedResponseBuilder(final JSONObject resp) {
        // The format test is written inline here instead of through a local boolean, and the
        // outcome is identical to the other builders.
        if ("JSON".equalsIgnoreCase(
                EcommConfiguration.getInputOutputFormat())) {
            this.setResponse(resp);
        } else {
            this.setResponse(PaxUtils.json2Xml(resp));
        }
    }

    @Override
    public void recordIvrResponseBuilder(final JSONObject resp) {
        // Same inline test: for example, format "JSON" stores resp as is, while format "XML" or an
        // empty string stores json2Xml(resp).
        if ("JSON".equalsIgnoreCase(
                EcommConfiguration.getInputOutputFormat())) {
            this.setResponse(resp);
        } else {
            this.setResponse(PaxUtils.json2Xml(resp));
        }
    }

    @Override
    public void restartPedResponseBuilder(final JSONObject resp) {
        // Same inline form. An unexpected format value is not rejected; it silently selects XML
        // output.
        if ("JSON".equalsIgnoreCase(
                EcommConfiguration.getInputOutputFormat())) {
            this.setResponse(resp);
        } else {
            this.setResponse(PaxUtils.json2Xml(resp));
        }

    }

    @Override
    public void refreshMapResponseBuilder(final JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);
		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

    @Override
	public void ticketDisplayResponseBuilder(final JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);
		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

    @Override
	public void confirmEmailResponseBuilder(final JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);
		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

    @Override
	public void pedCurrVersionResponseBuilder(final JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);
		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

    @Override
	public void pedVersionListResponseBuilder(final JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);
		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

    @Override
	public void pedDignosticResponseBuilder(final JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);
		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

    @Override
	public void getSignatureResponseBuilder(final JSONObject resp) {

		// The signature result is stored in the configured format. If the stored text then
		// contains <SignatureResponse>, getResponse logs it without masking.
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}

	}

	@Override
	public void restartCCTResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void phoneNumberConfirmationResponseBuilder(final JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
		    this.setResponse(resp);
		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}

	}

	@Override
	public void showListResponseBuilder(final JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void getSCPDetailsResponseBuilder(final JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}


	@Override
	public void byPassScreenResponseBuilder(final JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void floorLimitOverrideResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void getUserInputResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void setTenderBasedCashbackResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void showScreenResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void UIUXResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void getWICCardResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void calibrateCCTResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void emailOptionResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}

	}

	@Override
	public void getAccountLookupResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void plccApplicationResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void listInputResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void signatureStatusResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void statusResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void userInputResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void wiccardResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void otherAmountResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void storedBatchResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void uploadStoredBatchResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void getCustomerIDResponseBuilder(final JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void getStatusResponseBuilder(final JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void registerAESDKResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void getSessionIDResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void setConfigParameters(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void getConfigParameters(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void laneResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void fileDownloadResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void cctConfigurationResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void setLimitResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

	@Override
	public void initiateCctLogUploadResponseBuilder(JSONObject resp) {
		boolean format = "JSON".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat());
		if (format) {
			this.setResponse(resp);

		} else {
            this.setResponse(PaxUtils.json2Xml(resp));
		}
	}

}
