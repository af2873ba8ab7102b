/* Stand-in for the analytics SDK (com.rjsz.frame.bigdata.ums.ActionParam): the fields of one event. */
package com.rjsz.frame.bigdata.ums;

public class ActionParam {
    public String action_type;
    public String action_title;
    public String group_type;
    public String passive_type;
}
