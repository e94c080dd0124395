/*
 * Checks that IDCard.IDCardValidate accepts 18-character numbers with a real date that is not in
 * the future and a right final check character, either a digit or X, and rejects every other case
 * shown.
 */
package com.lanbero.realname;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IDCardTest {

    @Test
    public void checksDigitsDateAndCheckCharacter() {
        assertTrue(IDCard.IDCardValidate("110101199003071233"));
        assertTrue(IDCard.IDCardValidate("11010519491231002X"));
        assertFalse(IDCard.IDCardValidate("110101199003071234")); // wrong check digit
        assertFalse(IDCard.IDCardValidate("110101202302301232")); // 30 February, right check digit
        assertFalse(IDCard.IDCardValidate("110101209912311237")); // born in the future
        assertFalse(IDCard.IDCardValidate("11010119900307123"));  // 17 characters
        assertFalse(IDCard.IDCardValidate("1101011990030712X3")); // X not last
    }
}
