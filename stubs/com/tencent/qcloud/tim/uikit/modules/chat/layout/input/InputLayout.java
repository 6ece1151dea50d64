// Stand-in for the Tencent IM UI kit (TUIKit, not available here): the chat's input bar built in code: a text field and a send button, over a row of actions (camera, photo, video, file) each hidden when disabled; an action opens the system's capture or picker screen.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

public class InputLayout extends LinearLayout {
    /** Who sends the typed text (ChatLayout). */
    public interface MessageHandler {
        void sendMessage(String text);
    }

    private final EditText inputText;
    private final Button sendButton;
    private final Button captureAction;
    private final Button photoAction;
    private final Button videoAction;
    private final Button fileAction;
    private MessageHandler messageHandler;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F6F6F6"));
        int pad = ScreenUtil.getPxByDp(6);
        setPadding(pad, pad, pad, pad);

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputText = new EditText(context);
        inputText.setBackgroundColor(Color.WHITE);
        inputRow.addView(inputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputText.getText().toString();
                if (TextUtils.isEmpty(text.trim()) || messageHandler == null) {
                    return;
                }
                messageHandler.sendMessage(text);
                inputText.setText("");
            }
        });
        inputRow.addView(sendButton);
        addView(inputRow);

        LinearLayout actionRow = new LinearLayout(context);
        actionRow.setOrientation(HORIZONTAL);
        captureAction = action(actionRow, "拍照", new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        photoAction = action(actionRow, "图片", new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
        videoAction = action(actionRow, "录像", new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
        fileAction = action(actionRow, "文件", new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"));
        addView(actionRow);
    }

    private Button action(LinearLayout row, String name, final Intent intent) {
        Button button = new Button(getContext());
        button.setText(name);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This stub only starts the capture or picker screen with startActivity, so no
                    // result comes back and nothing is sent. The kit's own actions send the photo,
                    // video or file chosen there as a chat message.
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    // nothing on this device can do it
                }
            }
        });
        row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    public void disableCaptureAction(boolean disable) {
        captureAction.setVisibility(disable ? GONE : VISIBLE);
    }

    public void disableSendPhotoAction(boolean disable) {
        photoAction.setVisibility(disable ? GONE : VISIBLE);
    }

    public void disableVideoRecordAction(boolean disable) {
        videoAction.setVisibility(disable ? GONE : VISIBLE);
    }

    public void disableSendFileAction(boolean disable) {
        fileAction.setVisibility(disable ? GONE : VISIBLE);
    }

    /** Test-facing: the text field. */
    public EditText getInputText() {
        return inputText;
    }

    /** Test-facing: the send button. */
    public Button getSendButton() {
        return sendButton;
    }
}
