// Stand-in for the treeview library's BaseNodeViewFactory, written from this project's calls:
// gives TreeView the row binder for a node's level.
package me.texy.treeview.base;

import android.view.View;

public abstract class BaseNodeViewFactory {

    public abstract BaseNodeViewBinder getNodeViewBinder(View view, int level);
}
