package com.velneria.timapi.protocol;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

/** Round trips of the SIXml and Saferpay wire formats through the readers and writers. */
public class ProtocolFoundationTest {

    private static final String SIXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<sixml:Request xmlns:sixml=\"http://www.six-payment-services.com/\" FunctionGroup=\"FinTransaction\" Function=\"Purchase\">\n"
            + "  <sixml:Amount Value=\"1250\" Currency=\"CHF\"/>\n"
            + "  <sixml:TransactionData TrxOriginalDate=\"20240305T140709+0100\">\n"
            + "    <sixml:Text>Caf&#233; &lt;A&amp;B&gt; &quot;x&quot; &apos;y&apos;</sixml:Text>\n"
            + "  </sixml:TransactionData>\n"
            + "</sixml:Request>";

    @Test
    public void xmlReadAndWriteKeepsTree() {
        XmlNode root = new XmlReader().readXml(SIXML);
        assertEquals("sixml:Request", root.getName());
        assertEquals("http://www.six-payment-services.com/", root.getAttributes().get("xmlns:sixml"));
        assertEquals("[xmlns:sixml, FunctionGroup, Function]", root.getAttributes().keySet().toString());
        assertEquals(2, root.getChildren().size());
        assertEquals("", root.getTextContent());
        XmlNode amount = root.getChildren().get(0);
        assertEquals("sixml:Amount", amount.getName());
        assertEquals("CHF", amount.getAttributes().get("Currency"));
        XmlNode text = root.getChildren().get(1).getChildren().get(0);
        assertEquals("Caf\u00e9 <A&B> \"x\" 'y'", text.getTextContent());

        String written = new XmlWriter().writeXml(root);
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<sixml:Request xmlns:sixml=\"http://www.six-payment-services.com/\" FunctionGroup=\"FinTransaction\" Function=\"Purchase\">"
                + "<sixml:Amount Value=\"1250\" Currency=\"CHF\"/>"
                + "<sixml:TransactionData TrxOriginalDate=\"20240305T140709+0100\">"
                + "<sixml:Text>Caf&#233; &lt;A&amp;B&gt; &quot;x&quot; &apos;y&apos;</sixml:Text>"
                + "</sixml:TransactionData></sixml:Request>", written);
        assertEquals(written, new XmlWriter().writeXml(new XmlReader().readXml(written)));
        assertEquals(written, new XmlWriter().writeXml(new XmlReader().readXml(new XmlWriterPretty().writeXml(root))));
    }

    @Test(expected = RuntimeException.class)
    public void xmlMalformedThrows() {
        new XmlReader().readXml("<sixml:Request><sixml:Amount></sixml:Request>");
    }

    @Test
    public void jsonReadAndWriteKeepsTree() {
        String json = "{\"RequestHeader\":{\"SpecVersion\":\"1.10\",\"CustomerId\":123456,\"RetryIndicator\":0},"
                + "\"Rate\":1.0725,\"Big\":9007199254740993,\"Neg\":-7,\"Flag\":true,\"Off\":false,\"None\":null,"
                + "\"Text\":\"a\\\"b\\\\c\\n\\t\\u0001/\u00e9\","
                + "\"ErrorDetail\":[\"x\",\"y\"],\"Mixed\":[1,{\"K\":[]},[]],\"Empty\":{}}";
        JsonNode root = new JsonReader().readJson(json);
        assertEquals("", root.getName());
        List<JsonNode> members = root.getChildren();
        assertEquals("RequestHeader", members.get(0).getName());
        assertEquals(Long.valueOf(123456), members.get(0).getChildren().get(1).getValue());
        assertEquals(Double.valueOf(1.0725), members.get(1).getValue());
        assertEquals(Long.valueOf(9007199254740993L), members.get(2).getValue());
        assertEquals(Long.valueOf(-7), members.get(3).getValue());
        assertEquals(Boolean.TRUE, members.get(4).getValue());
        assertEquals(null, members.get(6).getValue());
        assertEquals("a\"b\\c\n\t\u0001/\u00e9", members.get(7).getValue());
        JsonNode details = members.get(8);
        assertEquals(false, details.isDictionary());
        assertEquals("y", details.getChildren().get(1).getValue());

        String written = new JsonWriter().writeJson(root);
        assertEquals(json, written);
        assertEquals(written, new JsonWriter().writeJson(new JsonReader().readJson(written)));
    }

    @Test(expected = RuntimeException.class)
    public void jsonMalformedThrows() {
        new JsonReader().readJson("{\"a\":[1,2}");
    }
}
