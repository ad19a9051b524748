package com.mivorio.dev267574.app322887;

/**
 * A page's state; the pages only ever hold NONE.
 */
enum PageState {
	NONE
}
