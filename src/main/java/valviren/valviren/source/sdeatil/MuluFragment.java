/*
 * Loads one course's catalog from the server, arranges the flat reply into a three-tier tree and
 * shows it in an ExpandableListView. The tiers are level "2" entries as groups, level "3" entries
 * as children and level "4" entries in a ListView nested inside each child row. Control runs from
 * initData through getData, which sends the request. The reply comes back on mHandler, and
 * parseJson and init_CourseCatalog_view then build the index-keyed maps that both adapters read
 * straight from the fragment's fields. Tapping a courseware icon at either lower tier clears every
 * flag, flags the chosen entry and opens a viewer activity chosen by its type code. It then
 * refreshes all adapters so the flagged icon moves.
 */
package valviren.valviren.source.sdeatil;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valviren.valviren.R;
import valviren.valviren.source.ViewoViewActivity;
import valviren.valviren.base.BaseNewFragment;
import valviren.valviren.base.PDFAct;
import valviren.valviren.source.PaperQuestionDetailActivity;
import valviren.valviren.TxVideoAct;

import com.dalbetix.bean.CourseCatalog;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * initView must run before initData, because initData and getData use the mContext that initView
 * stores. All catalog state lives in this fragment's fields, and the two inner adapters read those
 * fields rather than copies.
 */
public class MuluFragment extends BaseNewFragment {
    String courseId;
    ExpandableListView lv_mulu;
    private Context mContext;
    /**
     * The 1002 case matches the code passed to requestData in getData. It hides the progress shown
     * in initData and then parses the reply. Messages with any other what value are ignored.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    cancleProgress();
                    parseJson((JSONObject) msg.obj);
                    break;

            }
        }


    };
    /**
     * Each tier list keeps catalog order. Groups are level "2" entries, childData holds level "3"
     * entries and threeData holds level "4" entries.
     */
    private List<CourseCatalog.Result> groupData = new ArrayList<CourseCatalog.Result>();
    private List<CourseCatalog.Result> childData = new ArrayList<CourseCatalog.Result>();
    private List<CourseCatalog.Result> threeData = new ArrayList<CourseCatalog.Result>();
    /**
     * Keys run from 0 to groupData.size()-1, so each key is a group position. Each value is that
     * group's level-3 entries, and a group with no children still gets an empty list.
     */
    private Map<Integer, List<CourseCatalog.Result>> childeMydata_map = new HashMap<>();
    /**
     * Each value for group i is parallel to childeMydata_map.get(i). Element j holds the level-4
     * entries whose parentId equals child j's courseCatalog, or an empty list when there are none.
     */
    private Map<Integer, List<List<CourseCatalog.Result>>> threeMydata_map = new HashMap<>();
    List<CourseCatalog.Result> list = new ArrayList<CourseCatalog.Result>();
    /**
     * Holds the open or closed state of each child row's nested list, keyed by group position and
     * then child position. Every value starts false, and the rl_child click handler flips it.
     */
    private Map<Integer, Map<Integer, Boolean>> childPosition_map = new HashMap<>();
    /**
     * Both the keys and the values are indexes into childData.
     */
    private Map<Integer, Map<Integer, Integer>> childPosition_correct = new HashMap<>();//数据正确的对照表
    MyItemAdpter myItemAdpter = null;
    /**
     * Gets a new entry for every getChildView bind, so the click handlers can call
     * notifyDataSetChanged on every nested list.
     */
    private List<MyItemAdpter> itemAdapters = new ArrayList<>();
    private Map<Integer,Map<Integer,Boolean >>adter1=new HashMap<> ();
    private ExpandableListAdapter adapter;
    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_mulu, null);
        lv_mulu = (ExpandableListView)view.findViewById(R.id.lv_mulu);
        mContext = getActivity();
        return  view;
    }
    public void initData() {
        // The course id is read as a String from the fragment arguments under the key "courseId".
        courseId= (String) getArguments().get("courseId");
        showProgress(mContext);
        getData();

    }
    /**
     * Sends the saved token and login account (empty when never saved) together with courseId.
     * requestData delivers the reply to mHandler with what 1002. Exceptions thrown while building
     * or sending are caught and printed only.
     */
    private void getData() {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            String token = SharedPrefsUtil.getValue(mContext, "token", "");
            String acc = SharedPrefsUtil.getValue(mContext, "loginAccount", "");
            map.put("userToken", token);
            map.put("loginAccount", acc);
            map.put("courseId", courseId);

            String url = "https://m.courseware.example/service/student/course/getCourseCatalogByCourseId/0";
            MyInterfaceIml myInterfaceIml = new MyInterfaceIml(mContext);
            myInterfaceIml.requestData(mHandler, 1002, url, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only resultCode "0" builds the tree. With any other code the lists stay empty and no adapter
     * is set.
     */
    private void parseJson(JSONObject obj) {
        Log.d("van", obj.toString());
        CourseCatalog data = GsonUtil.GsonToBean(obj, CourseCatalog.class);
        if (data.getResultCode().equals("0")) {
            init_CourseCatalog_view(data.getResult());
        }
    }
    /**
     * Builds the tree in three passes: split by level, attach children to groups, then attach
     * grandchildren to children. Example: A (level 2), B (level 3, parentId A) and C (level 4,
     * parentId B) give groupData [A], childeMydata_map {0:[B]} and threeMydata_map {0:[[C]]}.
     * Entries with any other level are dropped. Matching is by string equality, so an entry whose
     * parentId matches no parent never appears.
     */
    private void init_CourseCatalog_view(List<CourseCatalog.Result> data) {
        list.addAll(data);

        // The loop bound comes from data, but the elements are read from list, which has just had
        // data appended. Every entry needs a non-null level, since equals is called on it.
        for (int i = 0; i < data.size(); i++) {
            String level = list.get(i).getLevel();
            if (level.equals("2")) {
                groupData.add(list.get(i));
            } else if (level.equals("3")) {
                childData.add(list.get(i));
            } else if (level.equals("4")) {
                threeData.add(list.get(i));
            }
        }
//set第一层备用

        for (int i = 0; i < groupData.size(); i++) {

            String courseCatalog = groupData.get(i).getCourseCatalog();
            List<CourseCatalog.Result> temp = new ArrayList<CourseCatalog.Result>();
            Map<Integer, Boolean> expanded = new HashMap<>();
            Map<Integer, Integer> positions = new HashMap<>();
            for (int j = 0; j < childData.size(); j++) {

                String parentId = childData.get(j).getParentId();
                if (parentId.equals(courseCatalog)) {
                    temp.add(childData.get(j));
                    // Keys are positions within this group's child list, not within childData. For
                    // example, with group courseCatalog "A" and children of parentId "A" at
                    // childData 3 and 5, temp is [c3, c5], expanded is {0:false, 1:false} and
                    // positions is {3:3, 5:5}.
                    expanded.put(temp.size() - 1, false);
                    positions.put(j, j);
                }
            }
            childPosition_map.put(i, expanded);
            childPosition_correct.put(i, positions);
            childeMydata_map.put(i, temp);


        }
//set第二层备用
        for (int i = 0; i < childeMydata_map.size(); i++) {
            List<List<CourseCatalog.Result>> threeMyData = new ArrayList<List<CourseCatalog.Result>>();
            for (int j = 0; j < childeMydata_map.get(i).size(); j++) {
                String courseCatalog = childeMydata_map.get(i).get(j).getCourseCatalog();
                List<CourseCatalog.Result> temp = new ArrayList<>();

                for (int h = 0; h < threeData.size(); h++) {
                    String parentId = threeData.get(h).getParentId();
                    if (parentId.equals(courseCatalog)) {
                        temp.add(threeData.get(h));
                    }
                }
                threeMyData.add(temp);
            }
            threeMydata_map.put(i, threeMyData);

        }

        // setChildData also fills the adapter's per-child state lists. The group and child counts
        // the adapter reports come straight from groupData and childeMydata_map.
        adapter = new ExpandableListAdapter();
        adapter.setChildData(childeMydata_map);

        lv_mulu.setAdapter(adapter);

        // Returning false leaves child clicks to the list's default handling. The taps that matter
        // are handled by listeners inside each child row.
        lv_mulu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });

    }


    /**
     * list的item布局
     *
     */
    public class ListItemView { // 自定义控件集合
        private TextView id_treenode_label1;
        private ImageView id_treenode_icon_three;
        private ImageView iv_part_item_play_three;
        private ImageView iv_part_item_test_three;

    }

    /**
     * 第三级别的ListView的adapter*/
    class  MyItemAdpter extends BaseAdapter{

        /**
         * This is the same list object stored in threeMydata_map. When a click here calls setFlag,
         * the change is seen by every adapter that reads those entries.
         */
        private List<CourseCatalog.Result> thirdData;
        /**
         * Holds one false entry per index from 0 to threeData.size()-1, the size of the whole
         * level-4 tier.
         */
        private Map<Integer,Boolean> stateMap=new HashMap<>();
        private int lastPosition = -1;
        public MyItemAdpter(List<CourseCatalog.Result> third){
            this.thirdData = third;
            for (int i = 0; i< threeData.size(); i++) {
                stateMap.put(i,false);
            }

        }

        @Override
        public int getCount() {
            return thirdData.size();
        }

        @Override
        public Object getItem(int position) {
            return thirdData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            String title = thirdData.get(position).getCoursewareDesc();
            View  rowView = View.inflate(mContext, R.layout.list_item_three, null);

            TextView id_treenode_label1= (TextView)rowView.findViewById( R.id.id_treenode_label_three );
            ImageView id_treenode_icon_three = (ImageView)rowView.findViewById(R.id.id_treenode_icon_three);
            ImageView iv_part_item_play_three = (ImageView)rowView.findViewById(R.id.iv_part_item_play_three);
            ImageView iv_part_item_test_three = (ImageView)rowView.findViewById(R.id.iv_part_item_test_three);
            id_treenode_label1.setText(thirdData.get(position).getName());
            id_treenode_icon_three.setBackgroundResource(R.mipmap.jaintou2x);

            String url=thirdData.get(position).getCoursewareUrl();
            // With no type, the type icon is hidden and no click listeners are attached, so the
            // row does nothing when tapped.
            if(thirdData.get(position).getCoursewareType()==null){
                iv_part_item_test_three.setVisibility(View.INVISIBLE);
            }
            if(thirdData.get(position).getCoursewareType()!=null){
                // The type code chooses the icon: 10060001 ppt, 10060002 mp4, 10060003 pdf,
                // 10060005 word. Code "10000" shows the play button instead. Any other code leaves
                // the layout defaults.
                if (thirdData.get(position).getCoursewareType().equals("10060001")) {
                    iv_part_item_test_three.setVisibility(View.VISIBLE);
                    iv_part_item_test_three.setBackgroundResource(R.mipmap.ppt);
                }else if(thirdData.get(position).getCoursewareType().equals("10060002")){
                    iv_part_item_test_three.setVisibility(View.VISIBLE);
                    iv_part_item_test_three.setBackgroundResource(R.mipmap.mp4);
                }
               else if(thirdData.get(position).getCoursewareType().equals("10060003")){
                    iv_part_item_test_three.setVisibility(View.VISIBLE);
                    iv_part_item_test_three.setBackgroundResource(R.mipmap.pdf);
                }
                else if(thirdData.get(position).getCoursewareType().equals("10060005")){
                    iv_part_item_test_three.setVisibility(View.VISIBLE);
                    iv_part_item_test_three.setBackgroundResource(R.mipmap.word);
                }

                else if(thirdData.get(position).getCoursewareType().equals("10000")){
                    iv_part_item_play_three.setVisibility(View.VISIBLE);
                }

                // Set for every non-null type, but the button is made visible only for "10000"
                // here. It opens the practice paper's questions (PaperQuestionDetailActivity, "pid").
                iv_part_item_play_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick( View arg0 ) {
                        Intent intent=new Intent( mContext,PaperQuestionDetailActivity.class );
                        intent.putExtra( "pid",thirdData.get( position ).getPracticeTextPaperId() );
                        intent.putExtra( "paperName",thirdData.get( position ).getName() );
                        startActivity( intent );
                    }
                } );
                // A flagged entry shows the runwatch icon in place of its type icon. This marks
                // the one item opened last across the whole tree.
                if (thirdData.get(position).isFlag()) {
                    iv_part_item_test_three.setBackgroundResource( R.mipmap.runwatch );
                } else {
                    if (thirdData.get( position ).getCoursewareType().equals( "10060002" )) {
                        iv_part_item_test_three.setBackgroundResource( R.mipmap.mp4 );
                    }
                    if (thirdData.get( position ).getCoursewareType().equals( "10060001" )) {
                        iv_part_item_test_three.setBackgroundResource( R.mipmap.ppt );
                    }
                    if (thirdData.get( position ).getCoursewareType().equals( "10060003" )) {
                        iv_part_item_test_three.setBackgroundResource( R.mipmap.pdf );
                    }
                    if (thirdData.get( position ).getCoursewareType().equals( "10060005" )) {
                        iv_part_item_test_three.setBackgroundResource(R.mipmap.word);
                    }
                }
                // Clears the flag on every level-3 and level-4 entry in all groups first, so at
                // most one entry is flagged after the click.
                iv_part_item_test_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        for (int i = 0; i < groupData.size(); i++) {
                            for (int j = 0; j < childeMydata_map.get(i).size(); j++) {
                                childeMydata_map.get(i).get(j).setFlag(false);
                                for (int m = 0; m < threeMydata_map.get(i).get(j).size(); m++) {
                                    threeMydata_map.get(i).get(j).get(m).setFlag(false);
                                }
                            }
                        }
                        String url = thirdData.get(position).getCoursewareUrl();
                        String desc1 = thirdData.get(position).getCoursewareDesc();
                        // Video: with isEncryption "1" and a non-null encryption file id it opens
                        // TxVideoAct. Otherwise the plain url goes to ViewoViewActivity.
                        if (thirdData.get(position).getCoursewareType().equals("10060002")) {
                            thirdData.get(position).setFlag(true);
                            if(thirdData.get(position).getIsEncryption()!=null&&thirdData.get( position ).getIsEncryption().equals( "1" )&&thirdData.get( position ).getEncryptionFileId()!=null){
                                Intent intent= new Intent(mContext,TxVideoAct.class);
                                intent.putExtra("FileId",thirdData.get( position ).getEncryptionFileId());
                                startActivity(intent);
                            }else{
                                Intent intent=new Intent(mContext, ViewoViewActivity.class);
                                intent.putExtra("url",url);
                                startActivity(intent);
                            }

                        } else if (thirdData.get(position).getCoursewareType().equals("10060001")||thirdData.get(position).getCoursewareType().equals("10060003")
                         ||thirdData.get( position ).getCoursewareType().equals( "10060005" )
                                ) {

                            // The three document types all open PDFAct with the courseware url.
                            // For any other type nothing opens and no flag is set, but every flag
                            // has already been cleared.
                            thirdData.get(position).setFlag(true);
                            Intent intent=new Intent(mContext, PDFAct.class);
                            intent.putExtra("coursewareUrl",url);
                            startActivity(intent);
                        }
                        // Refreshes every nested adapter and the outer adapter, so the runwatch
                        // icon leaves the old entry and appears on the new one wherever it is
                        // shown.
                        for(MyItemAdpter ma:itemAdapters){
                            ma.notifyDataSetChanged();
                        }
                        adapter.notifyDataSetChanged();

                    }
                });

            }

            return rowView;
        }
        /**
         * Records the position and redraws the nested list.
         */
        public void changeState(int position) {
            lastPosition = position;
            notifyDataSetChanged();
        }
        protected void setState(final ListItemView item, final int position,CourseCatalog.Result re) {

        }

    }
    /**
     * Sets the ListView's height to the sum of its rows' natural heights plus one divider between
     * each pair of rows. This lets a list nested in an expandable row show every row at once.
     * Example: 3 rows of 60 px with a 1 px divider give 180 + 1 × 2 = 182. With no rows, the sum
     * is 0 and the divider term is minus one divider height. Without an adapter, nothing changes.
     */
    public  void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Zero is MeasureSpec.UNSPECIFIED with size 0, so each row measures to its own wanted
            // height, with no limit from the parent.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
    /**
     * Outer adapter for the ExpandableListView. Groups come from groupData and children from
     * childeMydata_map. Each child row hosts a nested ListView bound by a MyItemAdpter.
     */
    class  ExpandableListAdapter extends BaseExpandableListAdapter {


        List<CourseCatalog.Result> groupData1 = new ArrayList<CourseCatalog.Result>( );
        Map<Integer, List<CourseCatalog.Result >> childMyData_map1 = new HashMap<>( );
        Map<Integer, List<List<CourseCatalog.Result >>> threeMyData_map1 = new HashMap<>( );
        /**
         * Per group, one false value for each child, built by setChildData.
         */
        private Map<Integer,List<Boolean>> stateMap1=new HashMap<>();
        public void setGroupData( List<CourseCatalog.Result > groupData ) {
            this.groupData1 = groupData;
        }

        /**
         * Reads groups with get(i) for i from 0 to size-1, so the map's keys must be exactly
         * 0..n-1, as init_CourseCatalog_view puts them.
         */
        public void setChildData( Map<Integer, List<CourseCatalog.Result >> childData ) {
            this.childMyData_map1 = childData;
            for(int i=0;i<childData.size( );i++){
                List<Boolean > temp=new ArrayList<>(  );
                for(int j=0;j<childData.get( i ).size( );j++){

                    temp.add( false );
                }
                stateMap1.put( i,temp );
            }
        }

        public void setThreeData( Map<Integer, List<List<CourseCatalog.Result >>> threeData ) {
            this.threeMyData_map1 = threeData;
        }

        @Override
        public int getGroupCount( ) {
            return groupData.size( );
        }

        @Override
        public int getChildrenCount( int groupPosition ) {
            return childeMydata_map.get( groupPosition ).size( );
        }

        @Override
        public Object getGroup( int groupPosition ) {
            return groupData.get( groupPosition );
        }

        @Override
        public Object getChild( int groupPosition, int childPosition ) {
            // Returns null when the group has no entry or its child list is empty. Otherwise it
            // returns the entry at childPosition.
            return childeMydata_map.get( groupPosition ) != null && childeMydata_map.get( groupPosition ).size( ) > 0
                    ? childeMydata_map.get( groupPosition ).get( childPosition )
                    : null;
        }

        @Override
        public long getGroupId( int groupPosition ) {
            return groupPosition;
        }

        @Override
        public long getChildId( int groupPosition, int childPosition ) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds( ) {
            // Ids are just positions, so they are not stable.
            return false;
        }

        @Override
        public View getGroupView( int groupPosition, boolean isExpanded, View convertView, ViewGroup parent ) {

            View rowView = View.inflate( mContext, R.layout.list_item1, null );

            TextView id_treenode_label = (TextView) rowView.findViewById( R.id.id_treenode_label );
            ImageView id_treenode_icon = (ImageView) rowView.findViewById( R.id.id_treenode_icon );
            ImageView iv_part_item_test = (ImageView) rowView.findViewById(R.id.iv_part_item_test);
            id_treenode_label.setText( groupData.get( groupPosition ).getName() );
            if(groupData.get( groupPosition ).getCoursewareType()==null){

                iv_part_item_test.setVisibility(View.INVISIBLE);

            }
           else if (groupData.get( groupPosition ).getCoursewareType()!= null&&groupData.get( groupPosition ).getCoursewareType().equals( "10060001" )) {
                iv_part_item_test.setBackgroundResource( R.mipmap.ppt);
            }else if(groupData.get( groupPosition ).getCoursewareType()!= null&&groupData.get( groupPosition ).getCoursewareType().equals( "10060002" )){
                iv_part_item_test.setBackgroundResource( R.mipmap.mp4);
            }
           else if(groupData.get( groupPosition ).getCoursewareType()!= null&&groupData.get( groupPosition ).getCoursewareType().equals( "10060003" )){
                iv_part_item_test.setBackgroundResource( R.mipmap.pdf);
            }
            else if(groupData.get( groupPosition ).getCoursewareType()!= null&&groupData.get( groupPosition ).getCoursewareType().equals( "10060005" )){
                iv_part_item_test.setBackgroundResource( R.mipmap.word);

            }

            return rowView;
        }

        @Override
        public View getChildView( final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent ) {
            List <List<CourseCatalog.Result>> threeChildData = new ArrayList <>(  );
            String coursewareUrl = childeMydata_map.get( groupPosition ).get( childPosition ).getCoursewareUrl();
            String coursewareDesc=childeMydata_map.get( groupPosition ).get( childPosition ).getCoursewareDesc();
            Holder holder = null;
            if (convertView == null) {

                holder = new Holder();
                convertView = View.inflate( mContext, R.layout.list_item_child, null );


                holder.tv_three = (TextView) convertView.findViewById( R.id.tv_three );
                holder.id_treenode_icon1 = (ImageView) convertView.findViewById( R.id.id_treenode_icon1 );
                holder.iv_part_item_test1 = (ImageView) convertView.findViewById( R.id.iv_part_item_test1 );
                holder.iv_part_item_test2 = (ImageView) convertView.findViewById( R.id.iv_part_item_test2 );
                holder.lv_item_child=(ListView)convertView.findViewById( R.id.lv_item_child );
                holder.rl_child=(RelativeLayout)convertView.findViewById( R.id.rl_child );
                convertView.setTag( holder );


            } else {
                holder = (Holder) convertView.getTag();
            }

            final String name = childeMydata_map.get( groupPosition ).get( childPosition ).getName();
            holder.tv_three.setText( "" + name );
            List<CourseCatalog.Result> list4=threeMydata_map.get( groupPosition ).get( childPosition );
            // A new nested adapter is made on every bind and added to itemAdapters, so the click
            // handlers can refresh all of them.
            MyItemAdpter myItemAdpter=new MyItemAdpter( list4 );
            holder.lv_item_child.setAdapter(myItemAdpter);
            itemAdapters.add(myItemAdpter);
            // This has to run after setAdapter, because the height is measured from the adapter's
            // rows.
            setListViewHeightBasedOnChildren(holder.lv_item_child);
                // The stored Boolean is unboxed, so every child position must have an entry.
                // init_CourseCatalog_view gives each one false.
                if(childPosition_map.get(groupPosition).get(childPosition)==true){
                holder.lv_item_child.setVisibility(View.VISIBLE);
            }else {

                holder.lv_item_child.setVisibility(View.GONE);

            }
            // Flips this child's open state and redraws the whole outer list. The rebind then
            // applies the new visibility to the nested list.
            holder.rl_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(childPosition_map.get( groupPosition ).get( childPosition )){
                        childPosition_map.get( groupPosition ).put( childPosition,false );
                    }else{
                        childPosition_map.get( groupPosition ).put( childPosition,true );
                    }
                    notifyDataSetChanged();

                }
            });
            // Uses the same code-to-icon mapping as the nested rows. Here "10000" shows
            // iv_part_item_test2.
            if(childeMydata_map.get( groupPosition ).get( childPosition ).getCoursewareType()==null){

                holder.iv_part_item_test1.setVisibility(View.INVISIBLE);
            }if(childeMydata_map.get( groupPosition ).get( childPosition ).getCoursewareType()!=null){

                if (childeMydata_map.get( groupPosition ).get( childPosition ).getCoursewareType().equals("10060001")) {
                    holder.iv_part_item_test1.setVisibility(View.VISIBLE);
                    holder.iv_part_item_test1.setBackgroundResource(R.mipmap.ppt);
                }else if(childeMydata_map.get( groupPosition ).get( childPosition ).getCoursewareType().equals("10060002")){
                    holder.iv_part_item_test1.setVisibility(View.VISIBLE);
                    holder.iv_part_item_test1.setBackgroundResource(R.mipmap.mp4);
                }
                else if(childeMydata_map.get( groupPosition ).get( childPosition ).getCoursewareType().equals("10060003")){
                    holder.iv_part_item_test1.setVisibility(View.VISIBLE);
                    holder.iv_part_item_test1.setBackgroundResource(R.mipmap.pdf);
                }
                else if(childeMydata_map.get( groupPosition ).get( childPosition ).getCoursewareType().equals("10060005")){
                    holder.iv_part_item_test1.setVisibility(View.VISIBLE);
                    holder.iv_part_item_test1.setBackgroundResource(R.mipmap.word);
                }
            else if (childeMydata_map.get( groupPosition ).get( childPosition ).getCoursewareType().equals( "10000" ) ) {
                holder.iv_part_item_test2.setVisibility( View.VISIBLE );
            }
                // A flagged child shows the runwatch icon and forces it visible. Otherwise the
                // icon for its type is applied again.
                if(childeMydata_map.get( groupPosition ).get( childPosition ).isFlag()){
                    holder.iv_part_item_test1.setVisibility( View.VISIBLE );
                    holder.iv_part_item_test1.setBackgroundResource( R.mipmap.runwatch );}else{

                    if (childeMydata_map.get( groupPosition ).get( childPosition ).getCoursewareType().equals( "10060001" )) {
                        holder.iv_part_item_test1.setBackgroundResource(R.mipmap.ppt);
                    }
                    if (childeMydata_map.get( groupPosition ).get( childPosition ).getCoursewareType().equals( "10060002" )) {
                        holder.iv_part_item_test1.setBackgroundResource(R.mipmap.mp4);
                     }
                    if (childeMydata_map.get( groupPosition ).get( childPosition ).getCoursewareType().equals( "10060003" )) {
                        holder.iv_part_item_test1.setBackgroundResource(R.mipmap.pdf);

                      }
                    if (childeMydata_map.get(groupPosition).get( childPosition ).getCoursewareType().equals( "10060005" ) ) {
                        holder.iv_part_item_test1.setBackgroundResource(R.mipmap.word);
                     }
                }
            holder.iv_part_item_test2.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View arg0 ) {

                }
            } );
            // Clears every flag in the tree and flags this child before looking at its type. The
            // child therefore becomes the marked item even when its type opens no activity. The
            // video and document branches match the nested rows' click handler.
            holder.iv_part_item_test1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    for (int i = 0; i < groupData.size(); i++) {
                        for (int j = 0; j < childeMydata_map.get( i ).size( ); j++) {
                            childeMydata_map.get( i ).get( j ).setFlag( false );
                            for(int m=0;m<threeMydata_map.get( i ).get( j ).size( );m++){
                                threeMydata_map.get( i ).get( j ).get( m ).setFlag( false );
                            }
                        }
                    }
                    childeMydata_map.get( groupPosition ).get( childPosition ).setFlag( true );
                    String childeUrl = childeMydata_map.get( groupPosition ).get( childPosition ).getCoursewareUrl();
                    String desc = childeMydata_map.get( groupPosition ).get( childPosition ).getCoursewareDesc();
                    if(childeMydata_map.get(groupPosition).get(childPosition).getCoursewareType()!=null&&childeMydata_map.get( groupPosition ).get( childPosition ).getCoursewareType().equals( "10060002" )){
                        if(childeMydata_map.get( groupPosition ).get( childPosition ).getIsEncryption()!=null&&childeMydata_map.get( groupPosition ).get( childPosition ).getIsEncryption().equals( "1" )&&childeMydata_map.get( groupPosition ).get( childPosition ).getEncryptionFileId()!=null){
                                Intent intent= new Intent(mContext,TxVideoAct.class);
                                intent.putExtra("FileId",childeMydata_map.get(groupPosition).get( childPosition ).getEncryptionFileId());
                            startActivity(intent);
                        }else{
                            Intent intent=new Intent(mContext, ViewoViewActivity.class);
                            intent.putExtra("url",childeUrl);
                            startActivity(intent);
                        }}
                    else if (childeMydata_map.get( groupPosition ).get( childPosition ).getCoursewareType()!=null&&(childeMydata_map.get( groupPosition ).get( childPosition ).getCoursewareType().equals( "10060001" )||childeMydata_map.get( groupPosition ).get( childPosition ).getCoursewareType().equals( "10060003" )
                    ||childeMydata_map.get( groupPosition ).get( childPosition ).getCoursewareType().equals( "10060005" ))) {

                        Intent intent=new Intent(mContext, PDFAct.class);
                        intent.putExtra("coursewareUrl",childeUrl);
                        startActivity(intent);
                    }
                    // Redraws every nested list and the outer list, so the runwatch icon is
                    // removed from whichever row held it before.
                    if(itemAdapters.size()>0){
                        for(MyItemAdpter ma:itemAdapters){
                            ma.notifyDataSetChanged();
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            });
            }

            return convertView;
        }

        protected void setState1(final Holder holder, final int groupPosition, final int childPosition) {

        }

        @Override
        public boolean isChildSelectable( int groupPosition, int childPosition ) {
            return true;
        }

        public class ViewHolder {
            private TextView id_treenode_label;
            private ImageView id_treenode_icon;
            private ImageView iv_part_item_test;
            private ImageView iv_part_item_play;
        }


        /**
         * Caches the views of one list_item_child row in the row's tag, so a recycled row skips
         * the findViewById lookups.
         */
        public class Holder {
            private TextView tv_three;
            private ImageView id_treenode_icon1;
            private ListView lv_item_child;
            private ImageView iv_part_item_test1;
            private ImageView iv_part_item_play1;
            private ImageView iv_part_item_test2;
            private RelativeLayout rl_child;

        }
    }
}
