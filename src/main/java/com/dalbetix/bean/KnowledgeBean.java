/*
 * Models a three-level tree: each Result holds a list of KList, and each KList holds a list of
 * K2List, which has no list and ends the nesting. All fields are public strings, and every level
 * shares the same five fields.
 */
package com.dalbetix.bean;

import java.util.List;

public class KnowledgeBean
{

    public String resultCode;
    public List<Result> result;


    public class K2List{
        public String categoryId;
        public String knowledgeCode;
        public String level;
        public String name;
        public String pid;
    }

    public class KList{
        public String categoryId;
        public String knowledgeCode;
        public String level;
        public String name;
        public String pid;
        public List<K2List> list;
    }



    public class Result{
        public String categoryId;
        public String knowledgeCode;
        public String level;
        public String name;
        public String pid;
        public List<KList> list;

    }


}
