/*
 * Key codes as characters: each digit maps to its own character, 'd' marks the back key and the
 * null character marks an invalid key.
 */
package com.evralix.locklock;

/**
 * Key codes used by the key board.
 */
public interface MyKeyCode {
	char KEY_CODE_NUM_1 = '1';
	char KEY_CODE_NUM_2 = '2';
	char KEY_CODE_NUM_3 = '3';
	char KEY_CODE_NUM_4 = '4';
	char KEY_CODE_NUM_5 = '5';
	char KEY_CODE_NUM_6 = '6';
	char KEY_CODE_NUM_7 = '7';
	char KEY_CODE_NUM_8 = '8';
	char KEY_CODE_NUM_9 = '9';
	char KEY_CODE_NUM_0 = '0';
	char KEY_CODE_BACK = 'd';
	char KEY_CODE_INVALID = '\0';
}
