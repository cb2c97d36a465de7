/*
 * Checks ParentalControl's text form: parse splits a semicolon-joined list into rules,
 * ArrayToString rebuilds the identical string, and toPacket copies a rule's fields in order into a
 * YHPacket with action number 24. A list in which any rule lacks a field, or an empty string,
 * parses to no rules at all.
 */
package com.yh.yhrouterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yh.yhrouterapp.bean.ParentalControl;
import com.yh.yhrouterapp.bean.YHPacket;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class ParentalControlTest {
    /**
     * The first rule has thirteen comma fields ending in a URL; the second has twelve with no URL,
     * so parse must accept a rule without it.
     */
    private static final String RULES = "a4:5e:60:01:02:03,08:00,20:30,1,0,1,0,1,0,1,0,2,games.example;"
            + "64:09:80:04:05:06,00:00,24:00,0,0,0,0,0,1,1,1,1,0";

    @Test
    public void rulesRoundTripAndFillTheSetPacket() {
        ArrayList<ParentalControl> rules = ParentalControl.parse(RULES);
        assertEquals(2, rules.size());
        assertEquals(RULES, ParentalControl.ArrayToString(rules));

        YHPacket packet = rules.get(0).toPacket();
        assertEquals(24, packet.getActionNum());
        assertEquals(Arrays.asList("a4:5e:60:01:02:03", "08:00", "20:30", "1", "0", "1", "0", "1", "0", "1", "0", "2",
                "games.example"), Arrays.asList(packet.getControl_mac(), packet.getControl_time_s(),
                packet.getControl_time_e(), packet.getControl_mon(), packet.getControl_tue(), packet.getControl_wen(),
                packet.getControl_thu(), packet.getControl_fri(), packet.getControl_sat(), packet.getControl_sun(),
                packet.getControl_limit_status(), packet.getControl_mode(), packet.getControl_url()));
    }

    @Test
    public void aListWithMissingFieldsGivesNoRules() {
        // Cutting at the last comma drops the second rule's final field; the whole result is
        // empty, so one short rule is not merely skipped.
        assertTrue(ParentalControl.parse(RULES.substring(0, RULES.lastIndexOf(','))).isEmpty());
        assertTrue(ParentalControl.parse("").isEmpty());
    }
}
