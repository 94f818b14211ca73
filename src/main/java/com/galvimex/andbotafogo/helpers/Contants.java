/*
 * Holds fixed web addresses for the club's social pages, shop and member portal as public
 * constants.
 */
package com.galvimex.andbotafogo.helpers;

public class Contants {
    public final static String URL_FACEBOOK = "https://www.facebook.com/ExampleClubOfficial";
    public final static String URL_INSTAGRAM = "http://instagram.com/exampleclubofficial";
    public final static String URL_BOUTIQUE = "http://shop.example/official-store/kit-2013-2014?campanha_id=483";
    public final static String URL_PORTAL = "https://members.example/club/login.aspx?ReturnUrl=%2fclub%2f";
}
