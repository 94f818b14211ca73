/*
 * Callbacks for starting Twitter sign-in and for reacting to an account change or removal.
 */
package com.galvimex.twitternetcolib;

public interface TwitterConnexionInterface {
	public void startAuthentication();
	public void accountChanged();
	public void accountsRemoved();
}
