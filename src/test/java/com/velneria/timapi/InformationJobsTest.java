/*
 * Checks the information and maintenance jobs of Terminal against the StandInTerminal, whose
 * settings, such as the terminal id or the DCC rate, are set before terminal() so they are in
 * place when the Terminal connects. The tests cover system, hardware and application information,
 * login with brand fetching, activation with software update, reboot, reconfiguration, setting
 * changes and the maintenance window. Some answers are read back from the Terminal (getConfigData,
 * getBrands, getFeatures, getTerminalStatus) after the job that fetches them, which is why
 * changeSettings is followed by systemInformation before the language is checked.
 */
package com.velneria.timapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.velneria.timapi.constants.ConnectionStatus;
import com.velneria.timapi.constants.DialogFunctions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.HardwareType;
import com.velneria.timapi.constants.ManagementStatus;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.SecurityStatus;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.UpdateStatus;

import java.math.BigDecimal;
import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;

/** Information and maintenance jobs through the stand-in, answered from its settings and state. */
public class InformationJobsTest extends StandInBase {

    @Test
    public void systemInformation() throws Exception {
        terminal();
        // The terminal IP is the loopback address that settings() connects to.
        assertEquals("127.0.0.1", terminal.systemInformation().getNetworkInformation().getTerminalIp());
        assertEquals("en", terminal.getConfigData().getLanguage());
        // The receipt header ends with the terminal id, 12345678 when the test sets none.
        assertEquals("Stand-in terminal 12345678", terminal.getConfigData().getReceiptHeader().get(0));
    }

    @Test
    public void hardwareInformation() throws Exception {
        // The serial number of the first hardware entry is this terminal id with "-0" appended.
        standIn.setTerminalId("87654321");
        terminal(Guides.UNATTENDED);
        HardwareInformationResponse info = terminal.hardwareInformation();
        Hardware first = info.getHardwares().get(0);
        // There is one hardware entry per HardwareType value, and the terminal comes first.
        assertEquals(HardwareType.values().length, info.getHardwares().size());
        assertEquals(HardwareType.TERMINAL, first.getHardwareType());
        assertEquals("87654321-0", first.getSerialNumber());
        assertEquals(SecurityStatus.ACTIVE, first.getSecurityStatus());
        assertEquals("en", info.getSettings().get(SettingType.LANGUAGE));
        // No transaction has been booked, so the statistic reads "0".
        assertEquals("0", info.getStatistics().get("Transactions"));
    }

    @Test
    public void applicationInformationSetsTheBrands() throws Exception {
        // With a DCC rate set, the VISA brand reports DCC as available.
        standIn.setDccRate(new BigDecimal("1.1"));
        terminal();
        terminal.applicationInformation();
        Brands visa = terminal.getBrands().get(0);
        assertEquals("VISA", visa.getName());
        assertTrue(visa.isDccAvailable());
        assertEquals(5, visa.getAcqId());
    }

    @Test
    public void loginFetchesBrandsAndFeatures() throws Exception {
        TerminalSettings settings = settings(standIn.getPort(), Guides.DIALOG);
        // With fetchBrands set, login also runs an application information job, which the
        // APPLICATION_INFORMATION ok event confirms.
        settings.setFetchBrands(true);
        terminal(settings).login();
        assertEquals("VISA", terminal.getBrands().get(0).getName());
        assertTrue(terminal.getFeatures().getSixml().getDialogFunctions().contains(DialogFunctions.SHOW_DIALOG));
        assertEquals("Welcome", terminal.getTerminalStatus().getDisplayContent().get(0));
        assertTrue(events.contains("APPLICATION_INFORMATION ok"));
    }

    @Test
    public void statusAfterActivateAndSoftwareUpdate() throws Exception {
        terminal();
        terminal.login();
        terminal.activate();
        // The status arrives asynchronously, so the test polls until the Terminal is logged in and
        // management is open.
        awaitStatus(s -> s.getConnectionStatus() == ConnectionStatus.LOGGED_IN && s.getManagementStatus() == ManagementStatus.OPEN);
        assertEquals(UpdateStatus.COMPLETED, terminal.softwareUpdate());
        // After the update, the first hardware entry reports firmware version 1.2.
        assertEquals("1.2", terminal.hardwareInformation().getHardwares().get(0).getFirmwareVersion());
    }

    @Test
    public void rebootLogsTheTerminalOut() throws Exception {
        terminal(Guides.UNATTENDED);
        terminal.login();
        terminal.reboot();
        // Reboot logs the in-process terminal out and counts one reboot in the statistics.
        assertFalse(standIn.isLoggedIn());
        assertEquals("1", terminal.hardwareInformation().getStatistics().get("Reboots"));
    }

    @Test
    public void reconfigPrintsTheConfiguration() throws Exception {
        terminal();
        assertTrue(terminal.reconfig().getReceipts().get(0).getValue().contains("VISA: Acq-Id 5, CHF"));
    }

    @Test
    public void changeSettings() throws Exception {
        terminal();
        Map<SettingType, String> settings = new EnumMap<>(SettingType.class);
        settings.put(SettingType.LANGUAGE, "de");
        settings.put(SettingType.DISPLAY_BRIGHTNESS, "80");
        terminal.changeSettings(settings);
        // The brightness shows up at once in hardware information; the language is read from
        // getConfigData only after systemInformation has fetched it again.
        assertEquals("80", terminal.hardwareInformation().getSettings().get(SettingType.DISPLAY_BRIGHTNESS));
        terminal.systemInformation();
        assertEquals("de", terminal.getConfigData().getLanguage());
    }

    @Test
    public void maintenanceWindowAndServiceMenu() throws Exception {
        terminal(Guides.UNATTENDED);
        // The service menu needs an open maintenance window; before it is opened, the call fails
        // with SIXML_WRONG_STATE.
        assertEquals(ResultCode.SIXML_WRONG_STATE, assertThrows(TimException.class, terminal::activateServiceMenu).getResultCode());
        terminal.openMaintenanceWindow();
        assertTrue(standIn.isMaintenanceWindowOpen());
        terminal.activateServiceMenu();
        terminal.closeMaintenanceWindow();
        assertFalse(standIn.isMaintenanceWindowOpen());
    }

    @Test
    public void maintenanceNeedsTheUnattendedGuide() throws Exception {
        terminal();
        // Without the UNATTENDED guide, opening the maintenance window fails with
        // API_FUNCTION_DISALLOWED.
        assertEquals(ResultCode.API_FUNCTION_DISALLOWED, assertThrows(TimException.class, terminal::openMaintenanceWindow).getResultCode());
    }
}
