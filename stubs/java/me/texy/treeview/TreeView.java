// Stand-in for the treeview library's TreeView, written from this project's calls: shows the
// visible nodes under the root (children of expanded nodes) as rows in a vertical list inside a
// ScrollView. Tapping a row expands or collapses its node; the CheckBox of a checkable row selects
// or clears the node and all its descendants. getSelectedNodes() returns the selected nodes.
package me.texy.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;
import me.texy.treeview.base.CheckableNodeViewBinder;

public class TreeView {

    private final TreeNode root;
    private final Context context;
    private final BaseNodeViewFactory factory;
    private ScrollView scrollView;
    private LinearLayout rows;

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        this.root = root;
        this.context = context;
        this.factory = factory;
    }

    /**
     * Builds the ScrollView and its rows on the first call and hands back that same view
     * afterwards; the library's TreeView lists its rows in a RecyclerView instead.
     */
    public View getView() {
        if (scrollView == null) {
            scrollView = new ScrollView(context);
            rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(rows, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            refresh();
        }
        return scrollView;
    }

    /** 按树的顺序返回所有被选中的节点 */
    public List<TreeNode> getSelectedNodes() {
        List<TreeNode> selected = new ArrayList<>();
        collectSelected(root, selected);
        return selected;
    }

    private void collectSelected(TreeNode node, List<TreeNode> out) {
        for (TreeNode child : node.getChildren()) {
            if (child.isSelected()) {
                out.add(child);
            }
            collectSelected(child, out);
        }
    }

    /** 重新生成可见节点的行 */
    private void refresh() {
        rows.removeAllViews();
        addRows(root);
    }

    private void addRows(TreeNode parent) {
        for (TreeNode node : parent.getChildren()) {
            rows.addView(createRow(node), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (node.isExpanded()) {
                addRows(node);
            }
        }
    }

    private View createRow(final TreeNode node) {
        FrameLayout row = new FrameLayout(context);
        BaseNodeViewBinder binder = factory.getNodeViewBinder(row, node.getLevel());
        LayoutInflater.from(context).inflate(binder.getLayoutId(), row, true);
        binder.bindView(node);

        if (binder instanceof CheckableNodeViewBinder) {
            final CheckBox checkBox = (CheckBox) row.findViewById(
                    ((CheckableNodeViewBinder) binder).getCheckableViewId());
            checkBox.setChecked(node.isSelected());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectWithChildren(node, checkBox.isChecked());
                    refresh();
                }
            });
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!node.getChildren().isEmpty()) {
                    node.setExpanded(!node.isExpanded());
                    refresh();
                }
            }
        });
        return row;
    }

    private void selectWithChildren(TreeNode node, boolean selected) {
        node.setSelected(selected);
        for (TreeNode child : node.getChildren()) {
            selectWithChildren(child, selected);
        }
    }
}
