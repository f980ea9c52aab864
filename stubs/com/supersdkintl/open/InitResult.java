/*
 * Stand-in for the game SDK's InitResult (a sign-in, billing and social service that is not part
 * of this project): what a successful init hands back.
 */
package com.supersdkintl.open;

public class InitResult {
}
