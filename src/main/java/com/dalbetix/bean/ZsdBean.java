/*
 * Tree of nodes: each Result holds node fields and a list of M1List, and each M1List holds a list
 * of M1List again, so the depth is limited only by the data.
 */
package com.dalbetix.bean;

import java.util.List;

public class ZsdBean {
    public String resultCode;
    public List<Result> result;

    public class Result {
        public String nodeId;
        public String nodeName;
        public String nodeCode;
        public String cname;
        public List<M1List> list;
    }

    public class M1List {
        public String nodeId;
        public String nodeName;
        public String nodeCode;
        public String cname;
        public List<M1List> list;
    }
}
