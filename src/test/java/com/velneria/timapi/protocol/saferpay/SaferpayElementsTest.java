/*
 * Checks that the Saferpay element classes read a JSON response tree and write it back without
 * loss. An authorize response is parsed, written with JsonWriter and parsed again, and both copies
 * must give the same values. An error response is read for its name, its message and its list of
 * details.
 */
package com.velneria.timapi.protocol.saferpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velneria.timapi.protocol.JsonReader;
import com.velneria.timapi.protocol.JsonWriter;
import org.junit.Test;

/**
 * Reads Saferpay responses into the element classes and writes them back.
 */
public class SaferpayElementsTest
{
  /**
   * Authorize response with nested Transaction, PaymentMeans and RegistrationResult objects.
   * ExpYear and ExpMonth are JSON numbers, so they come back as Long. Amount.Value is a JSON
   * string, so it stays the String "1205".
   */
  private static final String AUTHORIZE =
      "{\"ResponseHeader\":{\"SpecVersion\":\"1.8\",\"RequestId\":\"7\"},"
      + "\"Transaction\":{\"Type\":\"PAYMENT\",\"Status\":\"AUTHORIZED\",\"Id\":\"K5OYS9Ad6Ex4rASU1IM1b3CEU8bb\","
      + "\"Date\":\"2024-03-05T14:07:21.123+01:00\",\"Amount\":{\"Value\":\"1205\",\"CurrencyCode\":\"CHF\"},"
      + "\"ApprovalCode\":\"109908\"},"
      + "\"PaymentMeans\":{\"Brand\":{\"PaymentMethod\":\"VISA\",\"Name\":\"VISA Saferpay Test\"},"
      + "\"DisplayText\":\"9123 45xx xxxx 1234\",\"Card\":{\"MaskedNumber\":\"912345xxxxxx1234\","
      + "\"ExpYear\":2027,\"ExpMonth\":3,\"HolderName\":\"Yamada Taro\"}},"
      + "\"RegistrationResult\":{\"Success\":true,\"Alias\":{\"Id\":\"alias35\",\"Lifetime\":1000}}}";

  @Test
  public void authorizeResponseRoundTrip()
  {
    Response_Authorize read = new Response_Authorize(new JsonReader().readJson(AUTHORIZE));
    String written = new JsonWriter().writeJson(read.toJsonNode());
    Response_Authorize again = new Response_Authorize(new JsonReader().readJson(written));

    // The same assertions run on the parsed object and on the re-parsed one, which shows that
    // toJsonNode keeps every field checked here.
    for (Response_Authorize r : new Response_Authorize[] { read, again })
    {
      Transaction t = r.getTransaction();
      assertEquals("K5OYS9Ad6Ex4rASU1IM1b3CEU8bb", t.getId());
      assertEquals(2024, t.getDate().getYear());
      // The month is counted from zero, so the 03 in the date text gives 2, while the year and day
      // come back as written.
      assertEquals(2, t.getDate().getMonth());
      assertEquals(5, t.getDate().getDay());
      assertEquals("1205", t.getAmount().getValue());
      assertEquals("CHF", t.getAmount().getCurrencyCode());
      PaymentMeans pm = r.getPaymentMeans();
      assertEquals("VISA Saferpay Test", pm.getBrand().getName());
      assertEquals("9123 45xx xxxx 1234", pm.getDisplayText());
      assertEquals("912345xxxxxx1234", pm.getCard().getMaskedNumber());
      assertEquals(Long.valueOf(2027), pm.getCard().getExpYear());
      assertEquals(Long.valueOf(3), pm.getCard().getExpMonth());
      // Success is read from a nested object two levels down, inside RegistrationResult.
      assertTrue(r.getRegistrationResult().getSuccess());
    }
  }

  @Test
  public void errorResponse()
  {
    // ErrorDetail is a JSON array of strings and comes back as a list; the test reads its first
    // entry.
    Response_Error e = new Response_Error(new JsonReader().readJson(
        "{\"ResponseHeader\":{\"SpecVersion\":\"1.8\",\"RequestId\":\"8\"},\"Behavior\":\"DO_NOT_RETRY\","
        + "\"ErrorName\":\"TRANSACTION_DECLINED\",\"ErrorMessage\":\"Transaction declined by acquirer\","
        + "\"ErrorDetail\":[\"Card expired\"]}"));
    assertEquals("TRANSACTION_DECLINED", e.getErrorName());
    assertEquals("Transaction declined by acquirer", e.getErrorMessage());
    assertEquals("Card expired", e.getErrorDetail().get(0));
  }
}
