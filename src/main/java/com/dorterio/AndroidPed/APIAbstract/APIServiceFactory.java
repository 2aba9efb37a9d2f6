/*
 * Creates fresh controller, parser, builder and handler objects from numeric service codes,
 * command-name strings and two-digit transaction-type strings. The codes 1003, 1013, 1015 and 1025
 * select the API-level controller, the request parser for the point-of-sale adapter and its
 * response handler. String keys such as "READCARD01" or "idle_form" select the per-command
 * builder, result parser and command handler. For codes 1003 and 1025, the transaction type
 * chooses the payment handler, host request builder and host response parser. Each call builds a
 * new instance, and any key that matches no case yields null, so callers must check for null.
 */
package com.dorterio.AndroidPed.APIAbstract;

import com.dorterio.AndroidPed.APIAbstract.AESDKcontroller.CancelLastController;
import com.dorterio.AndroidPed.APIAbstract.AESDKcontroller.CloseTransactionController;
import com.dorterio.AndroidPed.APIAbstract.AESDKcontroller.GetCardBINController;
import com.dorterio.AndroidPed.APIAbstract.AESDKcontroller.TransController01;
import com.dorterio.AndroidPed.APIAbstract.AESDKcontroller.TransController02;
import com.dorterio.AndroidPed.APIAbstract.AESDKcontroller.TransController03;
import com.dorterio.AndroidPed.APIAbstract.AESDKcontroller.TransController06;
import com.dorterio.AndroidPed.APIAbstract.AESDKcontroller.TransactionController;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.APIControllerService;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.IAdsdkResponse;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.IPOSRequestParser;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.IPaymentTxnHandler;
import com.dorterio.AndroidPed.APIAbstract.commandHandler.AmountEntryFormCommandHandler;
import com.dorterio.AndroidPed.APIAbstract.commandHandler.ApprovalFormCommandHandler;
import com.dorterio.AndroidPed.APIAbstract.commandHandler.ByPassCommandHandler;
import com.dorterio.AndroidPed.APIAbstract.commandHandler.CVVEntryFormCommandHandler;
import com.dorterio.AndroidPed.APIAbstract.commandHandler.CancelLastHandler;
import com.dorterio.AndroidPed.APIAbstract.commandHandler.CloseTransactionFormCommandHandler;
import com.dorterio.AndroidPed.APIAbstract.commandHandler.DeclineFormCommandHandler;
import com.dorterio.AndroidPed.APIAbstract.commandHandler.EMV01CommandHandler;
import com.dorterio.AndroidPed.APIAbstract.commandHandler.EMV02CommandHandler;
import com.dorterio.AndroidPed.APIAbstract.commandHandler.ExpiryEntryFormCommandHandler;
import com.dorterio.AndroidPed.APIAbstract.commandHandler.GETPIN01CommandHandler;
import com.dorterio.AndroidPed.APIAbstract.commandHandler.IdleFormCommandHandler;
import com.dorterio.AndroidPed.APIAbstract.commandHandler.REMCARDCommandHandler;
import com.dorterio.AndroidPed.APIAbstract.commandHandler.ReadCard01CommandHandler;
import com.dorterio.AndroidPed.APIAbstract.commandHandler.RefundTxnHandler;
import com.dorterio.AndroidPed.APIAbstract.commandHandler.SaleTxnHandler;
import com.dorterio.AndroidPed.APIAbstract.commandHandler.TwoMsgLineFormCommandHandler;
import com.dorterio.AndroidPed.APIAbstract.commandHandler.VoidTxnHandler;
import com.dorterio.AndroidPed.APIAbstract.commandRequestParser.CancelLastRequestParser;
import com.dorterio.AndroidPed.APIAbstract.commandRequestParser.CloseTransactionRequestParser;
import com.dorterio.AndroidPed.APIAbstract.commandRequestParser.GetCardBINRequestParser;
import com.dorterio.AndroidPed.APIAbstract.commandRequestParser.TransactionRequestParser;
import com.dorterio.AndroidPed.APIAbstract.commandResponseHandler.CancelLastResponseHandler;
import com.dorterio.AndroidPed.APIAbstract.commandResponseHandler.CloseTransactionResponseHandler;
import com.dorterio.AndroidPed.APIAbstract.commandResponseHandler.GetCardBINResponseHandler;
import com.dorterio.AndroidPed.APIAbstract.commandResponseHandler.TransactionResponseHandler;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.AmountEntryResultParser;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.ApprovalFormResultParser;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.ByPassCommandResultParser;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.CVVEntryFormResultParser;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.CancelLastHostResponseParser;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.CloseTransactionFormResultParser;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.DeclineFormResultParser;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.EMV01ResultParser;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.EMV02ResultParser;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.ExpiryEntryFormResultParser;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.GETPIN01ResultParser;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.IdleFormResultParser;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.PEDINIT01ResultParser;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.REMCARDResultParser;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.ReadCard01ResultParser;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.RefundResponseParser;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.SaleResponseParser;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.TwoMsgLineFormResultParser;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.TwoMsgLineProgressbarFormResultParser;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.UPDATEPEDINIT01ResultParser;
import com.dorterio.AndroidPed.APIAbstract.commandResultParser.VoidResponseParser;
import com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory.AmountEntryFormRequestBuilder;
import com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory.ApprovalFormRequestBuilder;
import com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory.ByPassCommandRequestBuilder;
import com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory.CVVEntryFormRequestBuilder;
import com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory.CancelLastRequestBuilder;
import com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory.CloseTransactionFormRequestBuilder;
import com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory.DeclineFormRequestBuilder;
import com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory.EMV01RequestBuilder;
import com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory.EMV02RequestBuilder;
import com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory.ExpiryEntryFormRequestBuilder;
import com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory.GETPIN01RequestBuilder;
import com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory.IdleFormRequestBuilder;
import com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory.REMCARDRequestBuilder;
import com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory.ReadCard01RequestBuilder;
import com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory.RefundTxnRequestBuilder;
import com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory.SaleTxnRequestBuilder;
import com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory.TwoMsgLineFormRequestBuilder;
import com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory.TwomsglineProgressbarForm;
import com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory.VoidTxnRequestBuilder;
import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.APIAbstract.interfaces.ICommandHandler;
import com.dorterio.AndroidPed.APIAbstract.interfaces.IntrHostRequestBuilder;
import com.dorterio.AndroidPed.APIAbstract.interfaces.IntrHostResponseParser;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

/**
 * Holds only static factory methods, so there is no per-instance state; the logger below is the
 * one field shared by all calls.
 */
public abstract class APIServiceFactory {
    /**
     * Used only by the catch blocks of the payment and host factories; the command factories print
     * stack traces instead.
     */
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[APIServiceFactory]");

    /**
     * Maps a service code to its top-level controller. The same four codes appear in
     * getAdapterPOSRequestParser and getAdapterPOSResponseHandler, so a new code needs a case in
     * all three or one lookup will return null. For example, 1015 gives a
     * CloseTransactionController and 1000 gives null.
     */
    public static APIControllerService getAPIServiceFactory(final int serviceType) {
        switch (serviceType) {
            case 1003:
                return new TransactionController();
            case 1013:
                return new GetCardBINController();
            case 1015:
                return new CloseTransactionController();
            case 1025:
                return new CancelLastController();
            default:
                // An unknown code is not an error here; the caller receives null and must handle
                // it.
                return null;
        }
    }

    /**
     * Picks a result parser by command name and passes logkey and response to its constructor.
     * Matching is exact and case-sensitive: device commands are upper case and form names are
     * lower case with underscores. If the constructor throws, or if serviceType is null (a String
     * switch on null throws NullPointerException), the exception is caught and printed, and null
     * is returned.
     */
    public static CommandResultParser getCommandParserFactory(final String serviceType, String logkey, String response) {
        // Starting at null means that both an unmatched key and a caught exception end in a null
        // return.
        CommandResultParser tClass = null;
        try {
            switch (serviceType) {

                // Only this factory maps "PEDINIT01" and "UPDATEPEDINIT01"; the builder and
                // handler factories return null for these two keys.
                case "PEDINIT01":
                    tClass = new PEDINIT01ResultParser(logkey, response);
                    break;
                case "UPDATEPEDINIT01":
                    tClass = new UPDATEPEDINIT01ResultParser(logkey, response);
                    break;
                case "READCARD01":
                    tClass = new ReadCard01ResultParser(logkey, response);
                    break;
                case "EMV01":
                    tClass = new EMV01ResultParser(logkey, response);
                    break;
                case "EMV02":
                    tClass = new EMV02ResultParser(logkey, response);
                    break;
                case "BYPASS":
                    tClass = new ByPassCommandResultParser(logkey, response);
                    break;
                case "REMCARD":
                    tClass = new REMCARDResultParser(logkey, response);
                    break;
                case "twomsgline_form":
                    tClass = new TwoMsgLineFormResultParser(logkey, response);
                    break;
                case "idle_form":
                    tClass = new IdleFormResultParser(logkey, response);
                    break;
                case "close_transaction_form":
                    tClass = new CloseTransactionFormResultParser(logkey, response);
                    break;
                case "approval_form":
                    tClass = new ApprovalFormResultParser(logkey, response);
                    break;
                case "decline_form":
                    tClass = new DeclineFormResultParser(logkey, response);
                    break;
                // The key "cashback_entry_form" maps to the AmountEntry classes in all three
                // command factories, so a search by key rather than by class name finds this case.
                case "cashback_entry_form":
                    tClass = new AmountEntryResultParser(logkey, response);
                    break;
                case "twomsgline_progressbar_form":
                    tClass = new TwoMsgLineProgressbarFormResultParser(logkey, response);
                    break;
                case "GETPIN01":
                    tClass = new GETPIN01ResultParser(logkey, response);
                    break;
                case "expiry_entry_form":
                    tClass = new ExpiryEntryFormResultParser(logkey, response);
                    break;
                case "cvv_entry_form":
                    tClass = new CVVEntryFormResultParser(logkey, response);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Writes to standard error rather than to LOG, then falls through to return the
            // still-null tClass.
            e.printStackTrace();
        }
        return tClass;
    }

    /**
     * Picks the request builder for a command name; builders take only the logkey. It accepts the
     * same 15 keys as getCommandHandlerFactory, which are the parser factory's keys minus
     * "PEDINIT01" and "UPDATEPEDINIT01". A key added to one command factory should usually be
     * added to the other two so that the build, handle and parse steps all resolve.
     */
    public static CommandBuilder getCommandBuilderFactory(final String serviceType, String logkey) {
        CommandBuilder tClass = null;
        try {
            switch (serviceType) {

                case "twomsgline_form":
                    tClass = new TwoMsgLineFormRequestBuilder(logkey);
                    break;
                case "close_transaction_form":
                    tClass = new CloseTransactionFormRequestBuilder(logkey);
                    break;
                case "idle_form":
                    tClass = new IdleFormRequestBuilder(logkey);
                    break;
                case "READCARD01":
                    tClass = new ReadCard01RequestBuilder(logkey);
                    break;
                case "BYPASS":
                    tClass = new ByPassCommandRequestBuilder(logkey);
                    break;
                case "REMCARD":
                    tClass = new REMCARDRequestBuilder(logkey);
                    break;
                case "decline_form":
                    tClass = new DeclineFormRequestBuilder(logkey);
                    break;
                case "approval_form":
                    tClass = new ApprovalFormRequestBuilder(logkey);
                    break;
                case "EMV01":
                    tClass = new EMV01RequestBuilder(logkey);
                    break;
                case "EMV02":
                    tClass = new EMV02RequestBuilder(logkey);
                    break;
                case "cashback_entry_form":
                    tClass = new AmountEntryFormRequestBuilder(logkey);
                    break;
                case "twomsgline_progressbar_form":
                    // The progress-bar form has its own builder here and its own parser above, but
                    // getCommandHandlerFactory gives it the same handler as "twomsgline_form".
                    tClass = new TwomsglineProgressbarForm(logkey);
                    break;
                case "GETPIN01":
                    tClass = new GETPIN01RequestBuilder(logkey);
                    break;
                case "expiry_entry_form":
                    tClass = new ExpiryEntryFormRequestBuilder(logkey);
                    break;
                case "cvv_entry_form":
                    tClass = new CVVEntryFormRequestBuilder(logkey);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tClass;
    }

    /**
     * Returns the parser for requests arriving from the point-of-sale adapter, keyed by the same
     * codes as getAPIServiceFactory. These parsers are built with no arguments, unlike the
     * response handlers below.
     */
    public static IPOSRequestParser getAdapterPOSRequestParser(final int serviceType) {
        switch (serviceType) {
            case 1003:
                return new TransactionRequestParser();
            case 1013:
                return new GetCardBINRequestParser();
            case 1015:
                return new CloseTransactionRequestParser();
            case 1025:
                return new CancelLastRequestParser();
            default:
                return null;
        }
    }

    /**
     * The arguments arrive as (response, serviceType, logkey), but each handler constructor takes
     * (logkey, response), so take care with the order when adding a case. For example, (resp,
     * 1013, key) gives a GetCardBINResponseHandler built with key first and resp second.
     */
    public static IAdsdkResponse getAdapterPOSResponseHandler(String response, final int serviceType, String logkey) {
        switch (serviceType) {
            case 1003:
                // Transaction, VOID, REFUND
                return new TransactionResponseHandler(logkey, response);
            case 1013:
                // this is Get CARD bin use case
                return new GetCardBINResponseHandler(logkey, response);
            case 1015:
                // this is Close Transaction use case
                return new CloseTransactionResponseHandler(logkey, response);
            // Code 1025 also has host-side objects in getPaymentHandler, getHostRequestBuilder and
            // getHostResponseParser; this handler covers only the adapter response.
            case 1025:
                return new CancelLastResponseHandler(logkey, response);
            default:
                return null;
        }
    }

    /**
     * Chooses a per-transaction-type controller for "01", "02", "03" or "06", and returns null for
     * any other value. There is no try block, so a null transType throws NullPointerException out
     * of the String switch instead of returning null. "03" has a controller here, but the payment
     * and host factories return null for (1003, "03").
     */
    public static APIControllerService getTransactionController(final String transType) {
        APIControllerService iAPIControllerService = null;
        switch (transType) {
            case "01":
                iAPIControllerService = new TransController01();
                break;
            case "02":
                iAPIControllerService = new TransController02();
                break;
            case "03":
                iAPIControllerService = new TransController03();
                break;
            case "06":
                iAPIControllerService = new TransController06();
                break;
            default:
                break;
        }
        return iAPIControllerService;
    }

    /**
     * Picks the command handler for a command name; handlers take only the logkey. As with the
     * other command factories, a null name or a failing constructor is caught and printed, and
     * null is returned.
     */
    public static ICommandHandler getCommandHandlerFactory(final String serviceType, String logkey) {
        ICommandHandler tClass = null;
        try {
            switch (serviceType) {

                // The two form keys fall through to a single case, so both get a
                // TwoMsgLineFormCommandHandler.
                case "twomsgline_form":
                case "twomsgline_progressbar_form":
                    tClass = new TwoMsgLineFormCommandHandler(logkey);
                    break;
                case "close_transaction_form":
                    tClass = new CloseTransactionFormCommandHandler(logkey);
                    break;
                case "idle_form":
                    tClass = new IdleFormCommandHandler(logkey);
                    break;
                case "READCARD01":
                    tClass = new ReadCard01CommandHandler(logkey);
                    break;
                case "BYPASS":
                    tClass = new ByPassCommandHandler(logkey);
                    break;
                case "REMCARD":
                    tClass = new REMCARDCommandHandler(logkey);
                    break;
                case "approval_form":
                    tClass = new ApprovalFormCommandHandler(logkey);
                    break;
                case "decline_form":
                    tClass = new DeclineFormCommandHandler(logkey);
                    break;
                case "EMV01":
                    tClass = new EMV01CommandHandler(logkey);
                    break;
                case "EMV02":
                    tClass = new EMV02CommandHandler(logkey);
                    break;
                case "cashback_entry_form":
                    tClass = new AmountEntryFormCommandHandler(logkey);
                    break;
                case "GETPIN01":
                    tClass = new GETPIN01CommandHandler(logkey);
                    break;

                case "expiry_entry_form":
                    tClass = new ExpiryEntryFormCommandHandler(logkey);
                    break;
                case "cvv_entry_form":
                    tClass = new CVVEntryFormCommandHandler(logkey);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tClass;
    }

    /**
     * Uses two switch levels: serviceType is matched first, and transactionType is read only for
     * 1003, so a null transactionType is harmless with 1025. For example, (1003, "02") gives a
     * RefundTxnHandler, (1003, "03") gives null, (1025, null) gives a CancelLastHandler and (1013,
     * "01") gives null. A null transactionType with 1003 throws inside the inner switch; the
     * exception is caught and logged, and null is returned.
     */
    public static IPaymentTxnHandler getPaymentHandler(final int serviceType, final String transactionType) {
        // Prints to standard output, not through LOG, on every call, including calls that end up
        // returning null.
        System.out.println(" inside the getpayment handler serviceType " + serviceType + "transactionType " + transactionType);
        IPaymentTxnHandler response = null;
        try {
            switch (serviceType) {
                case 1003:
                    // The inner switch has no default, so an unmatched transaction type leaves
                    // response null.
                    switch (transactionType) {
                        case "01":
                            response = new SaleTxnHandler();
                            break;
                        case "02":
                            response = new RefundTxnHandler();
                            break;
                        case "06":
                            response = new VoidTxnHandler();
                            break;
                    }
                    // This break keeps the 1003 branch from falling into the 1025 case; without
                    // it, every sale, refund or void would have its handler replaced by a
                    // CancelLastHandler.
                    break;
                case 1025:
                    response = new CancelLastHandler();
                    break;
             }
        } catch (Exception e) {
            // Any exception here comes from the switch or a constructor before assignment
            // completes, so the method still returns null.
            LOG.info("Exception is :::"+e);
            System.out.println(String.valueOf(response));
        }
        return response;
    }

    /**
     * Builds the request object sent to the host. It has the same two-level shape as
     * getPaymentHandler and covers the same keys, so one (serviceType, transactionType) pair
     * selects a matching set of three objects. For example, (1003, "06") gives a VoidTxnHandler, a
     * VoidTxnRequestBuilder and a VoidResponseParser. A pair added to one of these three factories
     * needs a case in the other two.
     */
    public static IntrHostRequestBuilder getHostRequestBuilder(final int serviceType, final String transactionType) {
        IntrHostRequestBuilder response = null;
        try {
            switch (serviceType) {
                case 1003:
                    switch (transactionType) {
                        case "01":
                            response = new SaleTxnRequestBuilder();
                            break;
                        case "02":
                            response = new RefundTxnRequestBuilder();
                            break;
                        case "06":
                            response = new VoidTxnRequestBuilder();
                            break;
                    }
                    // As in getPaymentHandler, this break stops an unmatched or matched 1003 type
                    // from falling through to the CancelLastRequestBuilder case.
                    break;
                case 1025:
                    response = new CancelLastRequestBuilder();
                    break;
            }
        } catch (Exception e) {
            // Exceptions are logged only and the method returns null, so a caller cannot tell a
            // caught exception from an unsupported pair.
            LOG.info("Exception is :::"+e);
        }
        return response;
    }

    /**
     * Builds the parser for the host's reply, keyed the same way as getHostRequestBuilder. Only
     * "01", "02" and "06" are handled under 1003, and any other code returns null.
     */
    public static IntrHostResponseParser getHostResponseParser(final int serviceType, final String transactionType) {
        IntrHostResponseParser response = null;
        try {
            switch (serviceType) {
                case 1003:
                    switch (transactionType) {
                        case "01":
                            response = new SaleResponseParser();
                            break;
                        case "02":
                            response = new RefundResponseParser();
                            break;
                        case "06":
                            response = new VoidResponseParser();
                            break;
                    }
                    // This break keeps code 1003 from reaching the 1025 case, which would
                    // otherwise replace the sale, refund or void parser.
                    break;

                case 1025:
                    // This host-side parser is separate from CancelLastResponseHandler, which
                    // getAdapterPOSResponseHandler returns for the adapter's response under the
                    // same code 1025.
                    response = new CancelLastHostResponseParser();
                    break;
            }
        } catch (Exception e) {
            // As in the other host factories, a caught exception leaves response null, and only
            // the log line records it.
            LOG.info("Exception is :::"+e);
        }
        return response;
    }
}
