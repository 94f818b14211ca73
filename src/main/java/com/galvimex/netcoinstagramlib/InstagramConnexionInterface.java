/*
 * Declares three callbacks an implementer provides: start authentication, account changed and
 * accounts removed.
 */
package com.galvimex.netcoinstagramlib;

public interface InstagramConnexionInterface {
	public void startAuthentication();
	public void accountChanged();
	public void accountsRemoved();
}
