package com.galvimex.asyncimageview;

public final class R {
    public static final class attr {
        /** <p>Must be a reference to an another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         <p>May be a color value, in the form of "<code>#<i>rgb</i></code>", "<code>#<i>argb</i></code>",
"<code>#<i>rrggbb</i></code>", or "<code>#<i>aarrggbb</i></code>".
         */
        public static final int defaultSrc=0x7f0100d0;
        /** <p>Must be a reference to an another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         */
        public static final int loaderLayout=0x7f0100d2;
        /** <p>Must be a reference to an another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         */
        public static final int url=0x7f0100d1;
    }
    public static final class id {
        public static final int asyncimageprogress=0x7f0c00ac;
        public static final int asyncimageview=0x7f0c00ad;
        public static final int asyncimageview_switcher=0x7f0c00ab;
    }
    public static final class layout {
        public static final int asyncimageviewwithloader=0x7f030031;
    }
    public static final class styleable {
        /** Attributes that can be used with a AsyncImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AsyncImageView_defaultSrc defaultSrc}</code></td><td></td></tr>
           <tr><td><code>{@link #AsyncImageView_url url}</code></td><td></td></tr>
           </table>
           @see #AsyncImageView_defaultSrc
           @see #AsyncImageView_url
         */
        public static final int[] AsyncImageView = {
            0x7f0100d0, 0x7f0100d1
        };
        /**
          <p>This symbol is the offset where the {@link com.galvimex.asyncimageview.R.attr#defaultSrc}
          attribute's value can be found in the {@link #AsyncImageView} array.


          <p>Must be a reference to an another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
           <p>May be a color value, in the form of "<code>#<i>rgb</i></code>", "<code>#<i>argb</i></code>",
"<code>#<i>rrggbb</i></code>", or "<code>#<i>aarrggbb</i></code>".
           @attr name defaultSrc
        */
        public static final int AsyncImageView_defaultSrc = 0;
        /**
          <p>This symbol is the offset where the {@link com.galvimex.asyncimageview.R.attr#url}
          attribute's value can be found in the {@link #AsyncImageView} array.


          <p>Must be a reference to an another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
           @attr name url
        */
        public static final int AsyncImageView_url = 1;
        /** Attributes that can be used with a AsyncImageViewWithLoader.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AsyncImageViewWithLoader_loaderLayout loaderLayout}</code></td><td></td></tr>
           </table>
           @see #AsyncImageViewWithLoader_loaderLayout
         */
        public static final int[] AsyncImageViewWithLoader = {
            0x7f0100d2
        };
        /**
          <p>This symbol is the offset where the {@link com.galvimex.asyncimageview.R.attr#loaderLayout}
          attribute's value can be found in the {@link #AsyncImageViewWithLoader} array.


          <p>Must be a reference to an another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
           @attr name loaderLayout
        */
        public static final int AsyncImageViewWithLoader_loaderLayout = 0;
    };
}
