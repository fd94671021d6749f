// Stand-in for the treeview library's TreeNode, written from this project's calls: a node holding
// a value, a level (set by the caller) and its children, with the expanded and selected states
// that TreeView shows.
package me.texy.treeview;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {

    private final Object value;
    private int level;
    private final List<TreeNode> children = new ArrayList<>();
    private boolean expanded;
    private boolean selected;

    public TreeNode(Object value) {
        this.value = value;
    }

    /** 不显示的根节点，顶层节点都加在它下面 */
    public static TreeNode root() {
        TreeNode root = new TreeNode(null);
        root.setLevel(-1);
        root.expanded = true;
        return root;
    }

    public Object getValue() {
        return value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void addChild(TreeNode child) {
        children.add(child);
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
