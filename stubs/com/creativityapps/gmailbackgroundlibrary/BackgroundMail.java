// Stand-in for the Gmail BackgroundMail library: sends a mail over SMTP (javax.mail) off the main thread, then
// calls the success or the fail callback on the main thread. The server comes from the system properties
// "backgroundmail.smtp.host" (default smtp.gmail.com) and "backgroundmail.smtp.port" (default 587); STARTTLS
// and the username/password login are used whenever the server offers them.
package com.creativityapps.gmailbackgroundlibrary;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class BackgroundMail {
    public String TAG = "BackgroundMail";
    public String username;
    public String password;
    public String mailto;
    public String subject;
    public String body;
    public String type;
    public OnSuccessCallback onSuccessCallback;
    public OnFailCallback onFailCallback;
    public Context context;

    public BackgroundMail(Builder builder) {
        context = builder.context;
        username = builder.username;
        password = builder.password;
        mailto = builder.mailto;
        subject = builder.subject;
        body = builder.body;
        type = builder.type;
        onSuccessCallback = builder.onSuccessCallback;
        onFailCallback = builder.onFailCallback;
    }

    public interface OnSuccessCallback {
        void onSuccess();
    }

    public interface OnFailCallback {
        void onFail();
    }

    public static class Builder {
        public Context context;
        public String username;
        public String password;
        public String mailto;
        public String subject;
        public String body;
        public String type = "text/plain";
        public OnSuccessCallback onSuccessCallback;
        public OnFailCallback onFailCallback;

        public Builder(Context context) {
            this.context = context;
        }
    }

    public class SendEmailTask extends AsyncTask<String, Object, Boolean> {
        @Override
        protected Boolean doInBackground(String... args) {
            try {
                Properties props = new Properties();
                props.put("mail.smtp.host", System.getProperty("backgroundmail.smtp.host", "smtp.gmail.com"));
                props.put("mail.smtp.port", System.getProperty("backgroundmail.smtp.port", "587"));
                props.put("mail.smtp.starttls.enable", "true");
                MimeMessage message = new MimeMessage(Session.getInstance(props));
                message.setFrom(new InternetAddress(username));
                message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailto));
                message.setSubject(subject, "UTF-8");
                message.setContent(body, type + "; charset=UTF-8");
                // The login happens only if the server advertises AUTH.
                Transport.send(message, username, password);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "sending the email failed", e);
                return false;
            }
        }

        /**
         * No progress dialog is shown or dismissed and no toast appears here; only the success or
         * fail callback runs. The library's BackgroundMail shows a sending dialog and toasts by
         * default.
         */
        @Override
        protected void onPostExecute(Boolean sent) {
            if (sent) {
                if (onSuccessCallback != null) {
                    onSuccessCallback.onSuccess();
                }
            } else if (onFailCallback != null) {
                onFailCallback.onFail();
            }
        }
    }
}
