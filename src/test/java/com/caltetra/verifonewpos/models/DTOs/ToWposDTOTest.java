/*
 * Rebuilds the signature ToWposDTO must produce: SHA-512 in UTF-8 over TID, hash key, amount, hash
 * key, date and time, written as lower-case hex. The card name is set but not part of the input,
 * and the JSON must carry the signature but never the key.
 */
package com.caltetra.verifonewpos.models.DTOs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class ToWposDTOTest {

    @Test
    public void signatureIsTheSha512OfTidAmountDateAndTimeWithTheHashKey() throws Exception {
        ToWposDTO dto = new ToWposDTO();
        dto.setTID("12345678");
        dto.setAmount("1250");
        dto.setDate("14.12.2026");
        dto.setTime("10:00:00");
        dto.setCardName("VISA");
        dto.setSignature();
        byte[] hash = MessageDigest.getInstance("SHA-512")
                .digest("12345678YOUR_HASH_KEY1250YOUR_HASH_KEY14.12.202610:00:00".getBytes(StandardCharsets.UTF_8));
        // %0128x pads the hex with leading zeros to 128 digits. Without the padding, a digest that
        // starts with zero bytes would print shorter.
        assertEquals(String.format("%0128x", new BigInteger(1, hash)), dto.getSignature());
        assertTrue(dto.toJSONString().contains("\"signature\":\"" + dto.getSignature() + "\""));
        assertFalse(dto.toJSONString().contains("YOUR_HASH_KEY"));
    }
}
