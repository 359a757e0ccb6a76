/*
 * Inserts the tapped expression into the chat input at the cursor. For type 0, the list entry
 * names a static String field of SmileUtils that is read by reflection and turned into smiley
 * text, and the special entry "delete_expression" acts as a backspace. For types 2 and 3 the text
 * is wrapped in 【】; other types insert it as is. All insertions go through addText, which falls
 * back to appending when the cursor is out of range.
 */
package com.talrivan.action.listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.talrivan.action.models.EmojiModels;
import com.talrivan.action.utils.SmileUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 文字表情的点击监听器
 */
public class OnETextItemClickListener implements AdapterView.OnItemClickListener {

    //表情的Model
    private EmojiModels models;
    //输入框
    private EditText etChatText;
    //数据的List集合
    private List<String> stringList;
    //Context
    private Context context;

    public OnETextItemClickListener(Context context, EmojiModels emojiModels, EditText etChatText) {
        this.models = emojiModels;
        // The smile list is read once, so changes to the model's list after construction are not
        // seen.
        stringList = emojiModels.getSmileList();
        //当前的输入框
        this.etChatText = etChatText;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (models.getType() == 0) {
            onEmojiClick(position);
        } else {
            Editable editable = etChatText.getEditableText();
            String datas = stringList.get(position);
            //根据类型判断是否需要加上括号
            String filterEdatas = models.getType() == 3 || models.getType() == 2 ? "【" + datas + "】" : datas;
            addText(etChatText.getSelectionStart(), editable, filterEdatas);
        }
    }

    /**
     * 往输入框中插入字符
     *
     * @param position   position
     * @param editable   editable
     * @param charSequence charSequence
     */
    private void addText(int position, Editable editable, CharSequence charSequence) {
        // getSelectionStart returns -1 when the field has no cursor, so this check sends that case
        // to append.
        if (position >= 0 && position <= editable.length()) {
            editable.insert(position, charSequence);
            // Setting the text resets the cursor, so the selection is placed after the inserted
            // text; inserting 3 characters at 5 leaves the cursor at 8.
            etChatText.setText(editable);
            etChatText.setSelection(position + charSequence.length());
        } else {
            etChatText.append(charSequence);
        }
    }

    /**
     * 表情的监听器
     *
     * @param position 表情的位置
     */
    private void onEmojiClick(int position) {
        String text = stringList.get(position);
        try {
            if (!text.equals("delete_expression")) {
                // An entry with no matching public static field makes getField throw; the catch
                // below logs it and inserts nothing.
                Class clz = Class.forName("com.talrivan.action.utils.SmileUtils");
                Field field = clz.getField(text);
                String str = (String) field.get(null);
                addText(etChatText.getSelectionStart(), etChatText.getEditableText(), SmileUtils.getSmiledText(context, str));
            } else {
                if (!TextUtils.isEmpty(etChatText.getText())) {
                    int selection = etChatText.getSelectionStart();
                    if (selection > 0) {
                        String text2 = etChatText.getText().toString().substring(0, selection);
                        // Searches only the text before the cursor for the nearest "{" to find a
                        // possible smiley token that ends at the cursor.
                        int start = text2.lastIndexOf("{");
                        if (start != -1) {
                            CharSequence cs = etChatText.getText().toString().substring(start, selection);
                            // For text "hi{abc}" with the cursor at 7, start is 2 and "{abc}" is
                            // checked; if it is a SmileUtils key, all five characters are removed,
                            // otherwise only the character before the cursor.
                            if (SmileUtils.containsKey(cs.toString()))
                                etChatText.getEditableText().delete(start, selection);
                            else
                                etChatText.getEditableText().delete(selection - 1, selection);
                        } else {
                            etChatText.getEditableText().delete(selection - 1, selection);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Reflection failures are only logged, so a bad entry leaves the input unchanged.
            e.printStackTrace();
        }
    }
}
