package example;

import com.velneria.timapi.Amount;
import com.velneria.timapi.DefaultTerminalListener;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalSettings;
import com.velneria.timapi.TimEvent;
import com.velneria.timapi.TransactionData;
import com.velneria.timapi.TransactionRequest;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.TransactionType;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * The library's example: builds a Terminal from TimApi.cfg in the working directory and runs the
 * operations named on the command line, one after the other, separated by "+":
 * <pre>
 *   purchase 12.50 CHF + commit + balance
 *   credit 5 EUR + commit
 *   reversal 3 + commit          (reverses the transaction with sequence number 3)
 *   tip 20 CHF 2 + commit        cashback 20 CHF 10 + commit
 *   deactivate | logout | disconnect | hardwareInformation | ...  (any Terminal method without arguments)
 * </pre>
 * Every listener event and every response is printed.
 */
public class TerminalExample {

    public static void main(String[] args) throws Exception {
        Terminal terminal = new Terminal(new TerminalSettings());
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
            public void printReceipts(Terminal terminal, PrintData printData) {
                System.out.println("event: print " + printData);
            }
        });
        int exitCode = 0;
        try {
            for (List<String> op : split(args)) {
                System.out.println("> " + String.join(" ", op));
                System.out.println("response: " + run(terminal, op));
            }
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            System.out.println("error: " + cause);
            exitCode = 1;
        } finally {
            terminal.dispose();
        }
        System.exit(exitCode);
    }

    private static List<List<String>> split(String[] args) {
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
        return new Amount(Double.parseDouble(op.get(index)), Currency.valueOf(op.get(2)));
    }

    private static Object run(Terminal terminal, List<String> op) throws Exception {
        String name = op.get(0);
        switch (name) {
            case "reversal":
                TransactionData data = new TransactionData();
                data.setTransSeq(Long.parseLong(op.get(1)));
                TransactionRequest request = new TransactionRequest();
                request.setTransactionData(data);
                return terminal.transaction(TransactionType.REVERSAL, request);
            case "tip":
                return terminal.transactionTip(TransactionType.PURCHASE, amount(op, 1), amount(op, 3));
            case "cashback":
                return terminal.transactionCashback(TransactionType.PURCHASE_WITH_CASHBACK, amount(op, 1), amount(op, 3));
            default:
                if (op.size() == 3) {
                    // a transaction type with amount and currency, e.g. "purchase 12.50 CHF"
                    return terminal.transaction(TransactionType.valueOf(name.toUpperCase().replace('-', '_')), amount(op, 1));
                }
                return Terminal.class.getMethod(name).invoke(terminal);
        }
    }
}
