package yiwu.activity.jbty;

/**
 * 结伴同游地图气泡的"详情"按钮监听; the same as the map screens' listener
 * (yiwu.activity.map.TagOnClickListener): the shown item goes to JbtyMapActivity's loader.
 */
public class TagOnClickListener extends yiwu.activity.map.TagOnClickListener {
}
