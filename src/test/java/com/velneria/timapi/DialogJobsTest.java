/*
 * Checks the dialog jobs of Terminal: opening and closing dialog mode, a text-entry dialog and
 * signature capture, each on a Terminal set up with the DIALOG guide. A further test checks that
 * these jobs are refused without that guide. The in-process terminal's isDialogMode flag shows the
 * mode the library left it in.
 */
package com.velneria.timapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ImageFileFormat;
import com.velneria.timapi.constants.Reason;
import com.velneria.timapi.constants.ResourceId;
import com.velneria.timapi.constants.ResultCode;

import java.awt.Color;
import java.util.Collections;

import org.junit.Test;

/** Dialog jobs through the stand-in (the library opens the dialog mode itself). */
public class DialogJobsTest extends StandInBase {

    @Test
    public void dialogMode() throws Exception {
        terminal(Guides.DIALOG);
        terminal.openDialogMode();
        assertTrue(standIn.isDialogMode());
        terminal.closeDialogMode();
        assertFalse(standIn.isDialogMode());
    }

    @Test
    public void showDialogReturnsTheAcceptedInput() throws Exception {
        terminal(Guides.DIALOG);
        // The request carries "12000" under key 1 of its first map, and the response returns
        // exactly that text as user input with Reason.OK.
        ShowDialogResponse response = terminal.showDialog(new ShowDialogRequest(null, null, ResourceId.ENTER_MILEAGE, null, 30, "en",
                Collections.singletonMap(1, "12000"), Collections.emptyMap()));
        assertEquals(Reason.OK, response.getReason());
        assertEquals("12000", response.getUserInput());
    }

    @Test
    public void signatureImageOfTheRequestedFormatAndSize() throws Exception {
        terminal(Guides.DIALOG);
        // Runs once per ImageFileFormat; the assertions show that the argument 60 becomes the
        // image height and 200 the width.
        for (ImageFileFormat format : ImageFileFormat.values()) {
            ShowSignatureCaptureResponse response = terminal.showSignatureCapture(new ShowSignatureCaptureRequest(null, null, Color.WHITE,
                    format, 60, 200, "en", ResourceId.COMMON_REGULAR, Color.BLUE, null, 30, null, Collections.emptyList()));
            assertEquals(format, response.getImageFileFormat());
            assertEquals(200, response.getImage().getWidth(null));
            assertEquals(60, response.getImage().getHeight(null));
        }
    }

    @Test
    public void dialogsNeedTheDialogGuide() throws Exception {
        terminal();
        // With only the RETAIL guide that settings() always adds, openDialogMode fails with
        // API_FUNCTION_DISALLOWED.
        assertEquals(ResultCode.API_FUNCTION_DISALLOWED, assertThrows(TimException.class, terminal::openDialogMode).getResultCode());
    }
}
