/*
 * Plain settings holder for the text editor dialogs; TextEditDialog uses a new instance with these
 * defaults when it is given null.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

/**
 * Edit dialog的配置项
 */
public class EditOptions {
    /**
     * 输入是否多行
     */
    public boolean multiLine = false;
    /**
     * 设置值时是否更新输入框
     */
    public boolean updateOnChange = true;
    /**
     * 是否允许输入空值
     */
    public boolean allowEmpty = false;
    public int lineLimit = 1;
}
