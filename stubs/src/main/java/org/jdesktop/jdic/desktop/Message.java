// Stand-in for the JDIC desktop library, written from its callers: a mail message for
// Desktop.mail, with a subject and attached file paths.
package org.jdesktop.jdic.desktop;

import java.util.ArrayList;
import java.util.List;

public class Message {
    private String subject;
    private List<String> attachments = new ArrayList<String>();

    public void setSubject(String subject) {
        this.subject = subject;
    }

    String getSubject() {
        return subject;
    }

    public void setAttachments(List<String> attachments) {
        this.attachments = attachments == null ? new ArrayList<String>() : new ArrayList<String>(attachments);
    }

    List<String> getAttachments() {
        return attachments;
    }
}
