// Stand-in for the treeview library's BaseNodeViewBinder, written from this project's calls: binds
// one row of a TreeView. TreeView hands the constructor the row view, then inflates getLayoutId()
// into it and calls bindView(node); look child views up in bindView.
package me.texy.treeview.base;

import android.view.View;

import me.texy.treeview.TreeNode;

public abstract class BaseNodeViewBinder {

    protected final View view;

    public BaseNodeViewBinder(View itemView) {
        this.view = itemView;
    }

    public abstract int getLayoutId();

    public abstract void bindView(TreeNode treeNode);
}
