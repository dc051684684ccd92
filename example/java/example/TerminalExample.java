package example;

import com.velneria.timapi.Amount;
import com.velneria.timapi.CommandRequest;
import com.velneria.timapi.LoyaltyItem;
import com.velneria.timapi.PrintOption;
import com.velneria.timapi.ReceiptRequestResponse;
import com.velneria.timapi.ShowDialogRequest;
import com.velneria.timapi.ShowSignatureCaptureResponse;
import com.velneria.timapi.ShowSignatureCaptureRequest;
import com.velneria.timapi.DefaultTerminalListener;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalSettings;
import com.velneria.timapi.TimEvent;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionData;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.VasCheckoutInformation;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ImageFileFormat;
import com.velneria.timapi.constants.PrintFlag;
import com.velneria.timapi.constants.PrintFormat;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.constants.ResourceId;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.TransactionType;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The library's example: builds a Terminal from TimApi.cfg in the working directory and runs the
 * operations named on the command line, one after the other, separated by "+":
 * <pre>
 *   purchase 12.50 CHF + commit + balance
 *   credit 5 EUR + commit
 *   reversal 3                   (reverses the committed transaction with sequence number 3; needs no commit)
 *   requestAlias $six            (Saferpay alias for the card of the last transaction)
 *   purchase 20 CHF alias=$alias + commit      (with SaferpayAlias: routed to Saferpay; rollback cancels)
 *   credit 5 CHF six=$six        reversal trm=$trm    (follow-ups routed by SixTrxRefNum / TrmTransRef)
 *   --guides=GASTRO tip 20 CHF 2 + commit     --guides=ADVANCED_RETAIL cashback 20 CHF 10 + commit
 *   --guides=HOSPITALITY reservation 300 CHF + adjust-reservation 350 CHF acq=$acq
 *       + purchase-reservation 320 CHF acq=$acq + commit          cancel-reservation acq=$acq
 *   activate + cancel 500 + purchase 4 CHF    (cancels the purchase after 500 ms; stand-in with --card-delay)
 *   deactivate | logout | disconnect | hardwareInformation | ...  (any Terminal method without arguments)
 *   counterRequest BALANCE       receiptRequest           initTransaction 10 CHF
 *   changeSettings LANGUAGE=de DISPLAY_BRIGHTNESS=80
 *   amtAdjustment 9.50 CHF       (sent in the next checkout purchase, when the terminal reports loyalty: vasInfo)
 *   showDialog ENTER_MILEAGE [1=placeholder ...]          showSignatureCapture PNG 200 80 [RESOURCE_ID]
 *   sendCardCommand 00B2010C00 [APDU ...]    (hex; answered positively on 9000)
 *   loyaltyData TYPE [BADGE_HEX]             provideLoyaltyBasket ID:AMOUNT:CURRENCY [...]
 *   printOptions FIELDS_ONLY [WIDTH]         (both recipients; the library formats the receipts from fields)
 *   --guides=VALUE_ADDED_SERVICES startCheckout + provideLoyaltyBasket A1:12.50:CHF
 *       + amtAdjustment 11.25 CHF + purchase 12.50 CHF + commit + finishCheckout
 * </pre>
 * Leading options: {@code --guides=UNATTENDED,DIALOG,...} (RETAIL is always set; UNATTENDED unlocks
 * the reader, maintenance and holdCommit, PETROL initTransaction, ADVANCED_RETAIL balanceInquiry,
 * DIALOG the dialogs and card commands, VALUE_ADDED_SERVICES checkout and loyalty) and {@code --fetch-brands}.
 * Every listener event and every response is printed. $six, $trm, $acq and $alias stand for the
 * SixTrxRefNum, TrmTransRef and AcqTransRef of the last transaction response and the last alias.
 */
public class TerminalExample {

    /** Amount adjustment to send during the next checkout purchase */
    private static Amount adjustment;

    /** Results of earlier operations, by the names used as $name */
    private static final Map<String, String> VARS = new HashMap<>();

    /**
     * Options are read only while the first argument starts with "--", so they must come before
     * the first operation. An unknown option stops the program before any terminal is built.
     */
    public static void main(String[] args) throws Exception {
        TerminalSettings settings = new TerminalSettings();
        List<String> ops = new ArrayList<>(Arrays.asList(args));
        while (!ops.isEmpty() && ops.get(0).startsWith("--")) {
            String option = ops.remove(0);
            if (option.startsWith("--guides=")) {
                // RETAIL is added first, so the resulting set always contains it. A second
                // --guides option replaces the first one rather than merging with it.
                EnumSet<Guides> guides = EnumSet.of(Guides.RETAIL);
                // 9 is the length of "--guides=". Guides.valueOf is case-sensitive and throws on
                // an unknown name.
                for (String guide : option.substring(9).split(",")) {
                    guides.add(Guides.valueOf(guide));
                }
                settings.setGuides(guides);
            } else if (option.equals("--fetch-brands")) {
                settings.setFetchBrands(true);
            } else {
                throw new IllegalArgumentException("Unknown option " + option);
            }
        }
        Terminal terminal = new Terminal(settings);
        terminal.addListener(new DefaultTerminalListener() {
            @Override
            public void requestCompleted(TimEvent event, Object result) {
                System.out.println("event: " + event.getRequestType()
                        + (event.getException() != null ? " failed: " + event.getException() : " ok"));
            }

            @Override
            public void terminalStatusChanged(Terminal terminal) {
                System.out.println("event: status " + terminal.getTerminalStatus());
            }

            @Override
            public void receiptRequestCompleted(TimEvent event, ReceiptRequestResponse response) {
                // Like transactions: receipts of print format FIELDS_ONLY are formatted from the receipt items
                processPrintReceipts(event.getTerminal(), response != null ? response.getPrintData() : null);
                // Forwarded so that a receipt request also prints the same "event: ... ok/failed"
                // line as every other request.
                requestCompleted(event, response);
            }

            @Override
            public void vasInfo(Terminal terminal, VasCheckoutInformation info) {
                System.out.println("event: vasInfo " + describe(info));
                // The adjustment is sent at most once, on the first vasInfo after amtAdjustment.
                if (adjustment != null) {
                    try {
                        terminal.amtAdjustment(adjustment);
                    } catch (TimException e) {
                        System.out.println("error: " + e);
                    }
                    // Cleared even when sending failed, so a later vasInfo never resends it.
                    adjustment = null;
                }
            }

            @Override
            public void printReceipts(Terminal terminal, PrintData printData) {
                System.out.println("event: print " + printData);
            }
        });
        int exitCode = 0;
        try {
            // Operations run strictly in order. The first exception skips all the remaining ones.
            for (List<String> op : split(ops)) {
                System.out.println("> " + String.join(" ", op));
                Object response = run(terminal, op);
                System.out.println("response: " + describe(response));
                // All three variables are overwritten on every transaction response that carries
                // information, even with null values. Responses without information leave them
                // unchanged.
                if (response instanceof TransactionResponse && ((TransactionResponse) response).getTransactionInformation() != null) {
                    VARS.put("six", ((TransactionResponse) response).getTransactionInformation().getSixTrxRefNum());
                    VARS.put("trm", ((TransactionResponse) response).getTransactionInformation().getTrmTransRef());
                    VARS.put("acq", ((TransactionResponse) response).getTransactionInformation().getAcqTransRef());
                } else if (op.get(0).equals("requestAlias")) {
                    // Stored as-is; a null alias later substitutes as the text "null".
                    VARS.put("alias", (String) response);
                }
            }
        } catch (Exception e) {
            // Reflection wraps an exception thrown by the invoked Terminal method, so the cause is
            // printed instead of the wrapper.
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            System.out.println("error: " + cause);
            exitCode = 1;
        } finally {
            // Runs on success and on failure, so the terminal is always disposed before exiting.
            terminal.dispose();
        }
        // The exit code is 1 when any operation threw, otherwise 0.
        System.exit(exitCode);
    }

    /**
     * "a + b" gives [[a], [b]]. A leading, trailing or doubled "+" yields an empty operation, and
     * run fails on it when it reads the name.
     */
    private static List<List<String>> split(List<String> args) {
        List<List<String>> ops = new ArrayList<>();
        List<String> op = new ArrayList<>();
        for (String arg : args) {
            if (arg.equals("+")) {
                ops.add(op);
                op = new ArrayList<>();
            } else {
                op.add(arg);
            }
        }
        ops.add(op);
        return ops;
    }

    private static Amount amount(List<String> op, int index) {
        // The currency always comes from index 2, whatever the index is. For "tip 20 CHF 2", index
        // 1 gives 20 CHF and index 3 gives 2 CHF.
        return new Amount(Double.parseDouble(op.get(index)), Currency.valueOf(op.get(2)));
    }

    /** Text of the results whose classes print no fields. */
    private static String describe(Object result) {
        if (result instanceof VasCheckoutInformation) {
            VasCheckoutInformation v = (VasCheckoutInformation) result;
            return "VasCheckoutInformation(provideBasket=" + v.getProvideBasket() + " coupons=" + v.getLoyaltyCoupons()
                    + " loyalty=" + v.getLoyaltyInformation() + ")";
        }
        if (result instanceof ShowSignatureCaptureResponse) {
            ShowSignatureCaptureResponse r = (ShowSignatureCaptureResponse) result;
            return r + " image " + r.getImage().getWidth(null) + "x" + r.getImage().getHeight(null);
        }
        // Only non-empty lists whose first element is a LoyaltyItem are listed. An empty list
        // prints as "[]".
        if (result instanceof List && !((List<?>) result).isEmpty() && ((List<?>) result).get(0) instanceof LoyaltyItem) {
            StringBuilder s = new StringBuilder();
            for (Object o : (List<?>) result) {
                LoyaltyItem i = (LoyaltyItem) o;
                s.append(i.getItemId()).append(": total ").append(i.getAmountTotal()).append(", discounts ").append(i.getLoyaltyDiscounts()).append("; ");
            }
            return s.toString();
        }
        return String.valueOf(result);
    }

    /**
     * Two hex digits per byte; an odd last digit is ignored. "0A1F" gives {0x0A, 0x1F}. Digits
     * above 7F wrap to negative bytes.
     */
    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static Object run(Terminal terminal, List<String> op) throws Exception {
        // $name arguments are replaced; alias=, six=, trm= and acq= arguments go into the TransactionData
        TransactionData data = null;
        // Runs backwards so that remove(i) never shifts an argument not yet visited. Index 0, the
        // operation name, is never substituted.
        for (int i = op.size() - 1; i > 0; i--) {
            String arg = op.get(i);
            int dollar = arg.indexOf('$');
            // Text before the '$' is kept: "six=$six" becomes "six=" plus the stored value. An
            // unset name appends "null".
            arg = dollar < 0 ? arg : arg.substring(0, dollar) + VARS.get(arg.substring(dollar + 1));
            op.set(i, arg);
            // The limit of 2 keeps any further "=" in the value.
            String[] kv = arg.split("=", 2);
            if (kv.length == 2 && kv[0].matches("alias|six|trm|acq")) {
                data = data != null ? data : new TransactionData();
                if (kv[0].equals("alias")) {
                    data.setSaferpayAlias(kv[1]);
                } else if (kv[0].equals("six")) {
                    data.setSixTrxRefNum(kv[1]);
                } else if (kv[0].equals("acq")) {
                    data.setAcqTransRef(kv[1]);
                } else {
                    data.setTrmTransRef(kv[1]);
                }
                // Removed so the remaining arguments stay positional, for example "purchase 20
                // CHF".
                op.remove(i);
            }
        }
        TransactionRequest request = new TransactionRequest();
        // The data stays null unless a reference argument was given.
        request.setTransactionData(data);
        String name = op.get(0);
        switch (name) {
            case "requestAlias":
                return terminal.requestAlias(op.get(1));
            case "cancel":
                if (op.size() > 1) {
                    // cancels the next operation, which blocks meanwhile, after the given milliseconds
                    long delay = Long.parseLong(op.get(1));
                    Thread canceller = new Thread(() -> {
                        try {
                            Thread.sleep(delay);
                            terminal.cancel();
                        } catch (Exception e) {
                            System.out.println("error: " + e);
                        }
                    });
                    // A daemon thread so it cannot keep the JVM running if the next operation ends
                    // first.
                    canceller.setDaemon(true);
                    canceller.start();
                    return null;
                }
                terminal.cancel();
                return null;
            case "reversal":
                // Reference arguments take precedence. Only without them is the first argument
                // parsed as the sequence number.
                if (data == null) {
                    data = new TransactionData();
                    data.setTransSeq(Long.parseLong(op.get(1)));
                    request.setTransactionData(data);
                }
                return terminal.transaction(TransactionType.REVERSAL, request);
            case "tip":
                return terminal.transactionTip(TransactionType.PURCHASE, amount(op, 1), amount(op, 3));
            case "cashback":
                return terminal.transactionCashback(TransactionType.PURCHASE_WITH_CASHBACK, amount(op, 1), amount(op, 3));
            case "counterRequest":
                return terminal.counterRequest(CounterType.valueOf(op.get(1)));
            case "receiptRequest":
                // ReceiptRequestType names no type yet: the terminal then repeats the last receipts
                return terminal.receiptRequest(null);
            case "initTransaction":
                return terminal.initTransaction(true, amount(op, 1));
            case "amtAdjustment":
                // Sent when the terminal reports the loyalty of the next purchase in a checkout (vasInfo)
                adjustment = amount(op, 1);
                return adjustment;
            case "changeSettings": {
                Map<SettingType, String> settings = new EnumMap<>(SettingType.class);
                for (String setting : op.subList(1, op.size())) {
                    // Each setting needs "=". Without it the [1] index throws. A repeated setting
                    // keeps its last value.
                    settings.put(SettingType.valueOf(setting.split("=", 2)[0]), setting.split("=", 2)[1]);
                }
                terminal.changeSettings(settings);
                return settings;
            }
            case "showDialog": {
                // Sorted by placeholder number.
                Map<Integer, String> placeholders = new TreeMap<>();
                for (String item : op.subList(2, op.size())) {
                    placeholders.put(Integer.valueOf(item.split("=", 2)[0]), item.split("=", 2)[1]);
                }
                return terminal.showDialog(new ShowDialogRequest(null, null, ResourceId.valueOf(op.get(1)), null, 30, "en",
                        placeholders, new HashMap<>()));
            }
            case "showSignatureCapture":
                return terminal.showSignatureCapture(new ShowSignatureCaptureRequest(null, null, Color.WHITE,
                        ImageFileFormat.valueOf(op.get(1)), Integer.parseInt(op.get(3)), Integer.parseInt(op.get(2)), "en",
                        ResourceId.valueOf(op.size() > 4 ? op.get(4) : "COMMON_REGULAR"), Color.BLACK, null, 30, Color.LIGHT_GRAY,
                        Collections.singletonList("Sign here")));
            case "sendCardCommand": {
                List<CommandRequest> commands = new ArrayList<>();
                for (int i = 1; i < op.size(); i++) {
                    // Order numbers follow the argument position, starting at 1. Every command's
                    // only positive answer is 9000.
                    commands.add(new CommandRequest(i, null, hex(op.get(i)), null, null, null, null,
                            Collections.singletonList(hex("9000"))));
                }
                return terminal.sendCardCommand(commands);
            }
            case "loyaltyData":
                // LoyaltyFunctionType names no type yet
                return terminal.loyaltyData(null, op.get(1), op.size() > 2 ? hex(op.get(2)) : null, false);
            case "provideLoyaltyBasket": {
                List<LoyaltyItem> items = new ArrayList<>();
                for (String arg : op.subList(1, op.size())) {
                    String[] f = arg.split(":");
                    LoyaltyItem item = new LoyaltyItem();
                    item.setItemId(f[0]);
                    item.setAmount(new Amount(Double.parseDouble(f[1]), Currency.valueOf(f[2])));
                    items.add(item);
                }
                return terminal.provideLoyaltyBasket(items);
            }
            case "printOptions": {
                // The width defaults to 40 when no second argument is given.
                int width = op.size() > 2 ? Integer.parseInt(op.get(2)) : 40;
                List<PrintOption> options = new ArrayList<>();
                for (Recipient recipient : new Recipient[] {Recipient.MERCHANT, Recipient.CARDHOLDER}) {
                    options.add(new PrintOption(recipient, PrintFormat.valueOf(op.get(1)), width, EnumSet.noneOf(PrintFlag.class)));
                }
                terminal.setPrintOptions(options);
                return options;
            }
            default:
                // && binds tighter than ||. This matches either "name amount currency", or a name
                // left alone after all its arguments were reference key=values.
                if (op.size() == 3 || op.size() == 1 && data != null) {
                    // a transaction type with amount and currency, e.g. "purchase 12.50 CHF", or with a reference only
                    TransactionType type = TransactionType.valueOf(name.toUpperCase().replace('-', '_'));
                    if (data != null) {
                        request.setAmount(op.size() == 3 ? amount(op, 1) : null);
                        return terminal.transaction(type, request);
                    }
                    return terminal.transaction(type, amount(op, 1));
                }
                // Any other name must be a public no-argument Terminal method. Extra arguments or
                // an unknown name throw NoSuchMethodException.
                return Terminal.class.getMethod(name).invoke(terminal);
        }
    }
}
