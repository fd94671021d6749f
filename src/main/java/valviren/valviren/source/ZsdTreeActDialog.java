/*
 * Lets the user pick knowledge points from a tree and returns the selection to the calling screen.
 * onCreate requests the private knowledge list with the saved token and account; the response
 * arrives at uiHandler as what 1002, and parseJsonKnowledge turns its nested result lists into
 * TreeNode children of root before initTree creates the TreeView. Tapping tv_select returns result
 * code 2000 with "kid" and "kname", each a comma-terminated list built from the selected nodes'
 * values. Until the tree exists, the tap does nothing.
 */
package valviren.valviren.source;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valviren.valviren.R;

import com.dalbetix.bean.ZsdBean;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.texy.treeview.TreeNode;
import me.texy.treeview.TreeView;

import org.json.JSONObject;

public class ZsdTreeActDialog extends AppCompatActivity{

    private ViewGroup viewGroup;
    private TreeView treeView;
    /**
     * Shared root node: it is created in initData before the request is sent, so
     * parseJsonKnowledge can attach nodes to it, and initTree later hands it to the TreeView.
     */
    private TreeNode root;
    private TextView tv_select;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zsd);
        viewGroup = (RelativeLayout) findViewById(R.id.container);
        initData();
        tv_select = (TextView) findViewById(R.id.tv_select);
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (treeView == null) {//知识点树还没建好
                    return;
                }
                Intent intent =new Intent();
                intent.putExtra("kid",getSelectedNodesId());
                intent.putExtra("kname",getSelectedNodesName());
                // The caller receives result code 2000 rather than RESULT_OK, so it has to check
                // for that value.
                setResult(2000,intent);
                finish();
            }
        });
    }

    private void initData() {
        root = TreeNode.root();
        getDataKnowledge();
    }

    /**
     * 请求知识点数据
     */
    private void getDataKnowledge() {
        Map<String, Object> map = new HashMap<String, Object>();
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        Log.d("van",acc);
        String url = "https://m.school.example/service/teacher/course/privateKnowledgeList";
        MyInterfaceIml myInterfaceIml = new MyInterfaceIml(
                this);
        myInterfaceIml.requestData(uiHandler, 1002, url, map);
    }

    /**
     * Only what 1002 is handled, and its obj is cast to JSONObject.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    parseJsonKnowledge((JSONObject) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns without building anything when parsing fails, when resultCode is not "0", or when
     * result is null. In those cases initTree is never called, treeView stays null and the select
     * button stays inert.
     */
    public void parseJsonKnowledge(JSONObject obj){
        Log.e("van",obj.toString());

        ZsdBean data = GsonUtil.GsonToBean(obj, ZsdBean.class);
        if (data == null) {
            return;
        } else if (!data.resultCode.equals("0")) {
            return;
        }else{
            if (data.result == null ) {
                return;
            }else{
                //遍历解析获得的data数据
                for(int i = 0; i < data.result.size(); i++){
                    //获取1级节点编码
                    String nodeCode1 = data.result.get(i).nodeCode;
                    String nodeName1 = data.result.get(i).cname;
                    //创建节点
                    TreeNode te1 = new TreeNode(new String(nodeCode1+":"+nodeName1));
                    // The first three depths get levels 0, 1 and 2. The fourth and fifth depths
                    // also get level 2 and are set apart only by four or eight leading spaces in
                    // the value.
                    te1.setLevel(0);

                    //获取2级节点
                    int jsize = data.result.get(i).list.size();
                    // Every depth reads list.size() directly, so the parser expects each node to
                    // carry a list, empty for leaves.
                    for(int j = 0; j< jsize; j++){

                        String nodeCode2 = data.result.get(i).list.get(j).nodeCode;
                        String nodeName2 = data.result.get(i).list.get(j).cname;
                        TreeNode te2 = new TreeNode(new String(nodeCode2+":"+nodeName2));
                        te2.setLevel(1);

                        //获取3级节点
                        int ksize = data.result.get(i).list.get(j).list.size();
                        for(int m = 0; m< ksize; m++){
                            String nodeCode3 = data.result.get(i).list.get(j).list.get(m).nodeCode;
                            String nodeName3 = data.result.get(i).list.get(j).list.get(m).cname;
                            TreeNode te3 = new TreeNode(new String(nodeCode3+":"+nodeName3));
                            te3.setLevel(2);
                            te2.addChild(te3);
                            //获取4级节点
                            int k4size = data.result.get(i).list.get(j).list.get(m).list.size();
                            for(int k4 = 0; k4< k4size; k4++){

                                    String nodeCode4 = data.result.get(i).list.get(j).list.get(m).list.get(k4).nodeCode;
                                    String nodeName4 = data.result.get(i).list.get(j).list.get(m).list.get(k4).cname;
                                    TreeNode te4 = new TreeNode(new String("    "+nodeCode4+":"+nodeName4));
                                    te4.setLevel(2);
                                    te3.addChild(te4);

                                //获取5级节点
                                int k5size = data.result.get(i).list.get(j).list.get(m).list.get(k4).list.size();
                                for(int k5 = 0; k5< k5size; k5++){
                                    String nodeCode5 = data.result.get(i).list.get(j).list.get(m).list.get(k4).list.get(k5).nodeCode;
                                    String nodeName5 = data.result.get(i).list.get(j).list.get(m).list.get(k4).list.get(k5).cname;
                                    TreeNode te5 = new TreeNode(new String("        "+nodeCode5+":"+nodeName5));
                                    te5.setLevel(2);
                                    te4.addChild(te5);
                                }
                            }
                        }
                        // te2 is attached to te1 only after its whole subtree is built, and te1 is
                        // attached to root just after its loop.
                        te1.addChild(te2);
                    }
                    root.addChild(te1);
                }
                // Each successful parse adds its nodes to the same root and adds another TreeView
                // to viewGroup.
                initTree();
            }
        }

    }



    private void initTree(){
        treeView = new TreeView(root, this, new MyNodeViewFactory());
        View view = treeView.getView();
        // The tree view fills the container from the layout.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(view);
    }

    /**
     * Takes the part of each selected value before the first colon, trims the indent spaces and
     * appends a comma; for example, "12:Sets" and "    34:Lines" give "12,34,". No selection gives
     * an empty string.
     */
    private String getSelectedNodesId(){
        StringBuilder stringBuilder = new StringBuilder("");
        List<TreeNode> selectedNodes = treeView.getSelectedNodes();
        for(int i=0; i<selectedNodes.size(); i++){
            stringBuilder.append(selectedNodes.get(i).getValue().toString().split(":")[0].trim()+",");//四、五级前面的空格只为缩进
        }
        return stringBuilder.toString();
    }

    /**
     * Takes the part between the first and second colon, without trimming, so the same two nodes
     * give "Sets,Lines,".
     */
    private String getSelectedNodesName(){
        StringBuilder stringBuilder = new StringBuilder("");
        List<TreeNode> selectedNodes = treeView.getSelectedNodes();
        for(int i=0; i<selectedNodes.size(); i++){
            stringBuilder.append(selectedNodes.get(i).getValue().toString().split(":")[1]+",");
        }
        return stringBuilder.toString();
    }

}
