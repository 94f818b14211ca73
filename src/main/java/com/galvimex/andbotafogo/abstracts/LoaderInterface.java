package com.galvimex.andbotafogo.abstracts;

/**
 * Implemented by screens whose lists load page by page: adapters ask for the next page when the
 * list nears its end.
 */
public interface LoaderInterface {

	public boolean hasMoreItems();

	public void loadMore();
}
