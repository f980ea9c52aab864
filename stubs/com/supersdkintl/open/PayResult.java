/*
 * Stand-in for the game SDK's PayResult (a sign-in, billing and social service that is not part
 * of this project): what a completed purchase hands back.
 */
package com.supersdkintl.open;

public class PayResult {
}
