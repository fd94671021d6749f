// Stand-in for the treeview library's CheckableNodeViewBinder, written from this project's calls:
// a row binder whose layout holds a CheckBox (id getCheckableViewId()) that TreeView uses to
// select the node and its children.
package me.texy.treeview.base;

import android.view.View;

public abstract class CheckableNodeViewBinder extends BaseNodeViewBinder {

    public CheckableNodeViewBinder(View itemView) {
        super(itemView);
    }

    public abstract int getCheckableViewId();
}
