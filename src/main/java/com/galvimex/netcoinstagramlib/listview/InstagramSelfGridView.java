/*
 * Grid view that loads the current user's own pictures. It only supplies the self-pictures worker
 * type; all loading and paging comes from the parent grid view class.
 */
package com.galvimex.netcoinstagramlib.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.galvimex.netcoinstagramlib.data.InstagramService;

public class InstagramSelfGridView extends InstagramGridView {

    public InstagramSelfGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InstagramSelfGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InstagramSelfGridView(Context context) {
        this(context, null, 0);
    }

    /**
     * This value tells the shared loader which worker builds the request.
     */
    @Override
    protected InstagramService.WORKER_TYPE getWorkerType() {
        return InstagramService.WORKER_TYPE.GET_INSTAGRAM_SELF_PICTURES_LIST;
    }
}
