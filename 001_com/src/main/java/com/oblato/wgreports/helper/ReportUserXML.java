/*
 * Converts lists of UserNode objects to and from an XML file with JAXB, using the generated
 * classes in the jaxb.user package. saveReportUsers maps each node to a UserType through
 * createXMLUserList, wraps the list in the root element from the shared ObjectFactory and marshals
 * it. readReportUsers reverses this with UserNode.createUserNode. Both log failures instead of
 * throwing them.
 */
package com.oblato.wgreports.helper;

import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.UserNode;
import com.oblato.wgreports.jaxb.user.ObjectFactory;
import com.oblato.wgreports.jaxb.user.UserListType;
import com.oblato.wgreports.jaxb.user.UserType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.apache.log4j.Logger;

public class ReportUserXML {
    private static Logger logger = Logger.getLogger(ReportUserXML.class);
    
    /**
     * One shared factory builds the list type and also wraps it in the root element that
     * marshalling needs.
     */
    public static ObjectFactory factoryInstance = new ObjectFactory();
    
    private static UserListType createXMLUserList(ArrayList<UserNode> userList) {
        UserListType xmlUserList = factoryInstance.createUserListType();
        List<UserType> xmlUsers = xmlUserList.getUser();
        
        // Nodes for which createXMLUserType returns null are skipped, so the XML may hold fewer
        // users than the input list.
        for (UserNode user : userList) {
            UserType xmlUser = UserNode.createXMLUserType(user);
            if (xmlUser != null)
                xmlUsers.add(xmlUser);
        }
        
        return xmlUserList;
    }
    
    public static void saveReportUsers(String fileName, ArrayList<UserNode> userList) {
        // A null list writes nothing and leaves both the file and the stored file name untouched.
        // An empty list still writes a root element with no users.
        if (userList == null)
            return;
        
        UserListType xmlUserList = createXMLUserList(userList);
        
        try {
            if (fileName == null || fileName.isEmpty()) {
                // Falls back to the configured default, so callers may pass null or an empty name.
                fileName = ReportManager.appConf.getReportUserFilename();
            }
            
            JAXBContext context = JAXBContext.newInstance("com.oblato.wgreports.jaxb.user");
            Marshaller marshalling = context.createMarshaller();
            
            JAXBElement<UserListType> xmlUserListElement = factoryInstance.createReportUsers(xmlUserList);
            
            marshalling.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshalling.marshal(xmlUserListElement, new FileOutputStream(fileName));
            
            // Reached only after marshal succeeds, so the stored name always refers to the last
            // file that was written.
            ReportManager.appConf.setProperty("user.filename", fileName);
            
            logger.debug("Save users to file, " + fileName);
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.error("Unable to save users to file, " + fileName, e);
        }
    }
    
    public static ArrayList<UserNode> readReportUsers(String fileName) {
        // Created up front so that every path, including the early returns and the catch block,
        // returns a non-null list.
        ArrayList<UserNode> userList = new ArrayList<UserNode>();
        
        try {
            if (fileName == null || fileName.isEmpty()) {
                return userList;
            }
            
            File lr = new File(fileName);
            if (!lr.exists()) {
                logger.warn("Report user file, " + fileName + " doesn't exist.");
                return userList;
            }
            
            JAXBContext context = JAXBContext.newInstance("com.oblato.wgreports.jaxb.user");
            Unmarshaller unmarshaller = context.createUnmarshaller();
            
            // The cast holds because saving writes the root element built by createReportUsers.
            JAXBElement<UserListType> xmlUserListElement = (JAXBElement<UserListType>) unmarshaller.unmarshal(lr);
            UserListType xmlUserList = xmlUserListElement.getValue();
            
            List<UserType> xmlUsers = xmlUserList.getUser();
            if (xmlUsers != null) {
                for (UserType xmlUser : xmlUsers) {
                    UserNode user = UserNode.createUserNode(xmlUser);
                    if (user != null)
                        userList.add(user);
                }
            }
            
            logger.debug("Read report user from file, " + fileName);
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.error("Unable to read report user from file, " + fileName, e);
        }
        
        // If an exception occurs partway through the loop, the users converted so far are still
        // returned.
        return userList;
    }
}
