package com.galvimex.andbotafogo.helpers;

public class Constants {

	/**
	 * Classe contenant les cles pour les objets contenus dans les bundles.
	 *
	 */
	public static class Bundle {

		/**
		 * Bundle key for a competition object.
		 */
		public static final String COMPETITION  = "Competition";

		/**
		 * Cle accedant a une objet publicite
		 */
		public static final String ADVERT = "Advert";

		/**
		 * Cle accedant a la liste des joueurs
		 */
		public static final String PLAYER_LIST = "PlayerList";
	}
}
