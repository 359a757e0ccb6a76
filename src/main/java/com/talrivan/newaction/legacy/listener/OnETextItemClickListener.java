/*
 * Inserts the tapped item of an emoji grid into the chat EditText at the cursor. Type 0 grids hold
 * names of SmileUtils fields: the field's string is turned into smiley text by
 * SmileUtils.getSmiledText. In those grids, the "delete_expression" item works as backspace and
 * removes a whole smiley token when one ends at the cursor. Other types insert the list string as
 * plain text, with types 2 and 3 wrapped in 【】.
 */
package com.talrivan.newaction.legacy.listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.talrivan.newaction.legacy.models.EmojiModels;
import com.talrivan.newaction.utils.SmileUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The listener on EmojiGridView item click
 * different type of Emoji has different appendStr method(on EditText)
 */
public class OnETextItemClickListener implements AdapterView.OnItemClickListener {
    private final EmojiModels models;
    private final List<String> stringList;
    private final EditText etChatText;
    private final Context context;

    public OnETextItemClickListener(Context context, EmojiModels models, EditText etChatInput) {
        this.models = models;
        stringList = models.getSmileList();
        etChatText = etChatInput;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (models.getType() == 0) {
            onEmojiClick(position);
        } else {
            Editable editable = etChatText.getEditableText();
            String str = stringList.get(position);
            if (models.getType() == 3||models.getType() ==2) {
                str = "【" + str + "】";
            }
            addText(etChatText.getSelectionStart(), editable, str);
        }
    }

    private void addText(int index,Editable editable,CharSequence s){
        // A cursor index of -1, or one past the end, falls back to appending at the end of the
        // text.
        if (index<0||index>editable.length()){
            etChatText.append(s);
        }else {
            editable.insert(index,s);
            etChatText.setText(editable);
            // Puts the cursor just after the inserted text; with index 3 and a two-character
            // string it lands at 5.
            etChatText.setSelection(index+s.length());
        }
    }

    private void onEmojiClick(int position) {
        String key = stringList.get(position);
        try {
            if (!key.equals("delete_expression")) {
                // The key must be the name of a public static String field of SmileUtils;
                // otherwise getField throws, and the catch below takes it.
                Class clz = Class.forName("com.talrivan.newaction.utils.SmileUtils");
                Field field = clz.getField(key);
                int index = etChatText.getSelectionStart();
                Editable editable = etChatText.getEditableText();
                addText(index, editable, SmileUtils.getSmiledText(context, (String) field.get(null)));
            } else {
                if (!TextUtils.isEmpty(etChatText.getText())) {
                    int selectionStart = etChatText.getSelectionStart();
                    // At position 0 there is nothing before the cursor to remove.
                    if (selectionStart > 0) {
                        String s = etChatText.getText().toString().substring(0,selectionStart);
                        // The last '{' before the cursor marks where a smiley token ending at the
                        // cursor would start.
                        int i = s.lastIndexOf("{");
                        if (i!=-1){
                            CharSequence subSequence = s.substring(i, selectionStart).toString();
                            // Example: with "hi{ab" and the cursor at 5, i is 2 and "{ab" is
                            // checked. If SmileUtils knows that key, characters 2 to 5 are
                            // deleted; otherwise only the 'b' before the cursor is.
                            if (SmileUtils.containsKey(subSequence.toString())){
                                etChatText.getEditableText().delete(i, selectionStart);
                            }else {
                                etChatText.getEditableText().delete(selectionStart - 1, selectionStart);
                            }
                        }else {
                            etChatText.getEditableText().delete(selectionStart - 1, selectionStart);
                        }
                    }
                }
            }
        }catch (Exception ex){
            // Any reflection or editing error is only printed, and the tap has no further effect.
            ex.printStackTrace();
        }
    }
}
