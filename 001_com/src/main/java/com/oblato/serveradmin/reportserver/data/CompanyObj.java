/*
 * Describes a company by its name and a solution name. The company name alone decides equality,
 * hashing and the string form. copyContentTo and clone both copy the two fields into another
 * instance.
 */
package com.oblato.serveradmin.reportserver.data;

public class CompanyObj implements Cloneable {

    private String	companyName;

    private String 	solutionName;

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setSolutionName(String solutionName) {
        this.solutionName = solutionName;
    }

    public String getSolutionName() {
        return solutionName;
    }

    @Override
    public boolean equals(Object arg0) {
        // When this name is set, arg0 must be a non-null CompanyObj, because it is cast and read
        // before any type check; if either name is null, equality falls back to identity.
        if ((this.getCompanyName() != null) && (((CompanyObj) arg0).getCompanyName() != null)) {
            final CompanyObj schObj = (CompanyObj) arg0;
            return this.getCompanyName().equals(schObj.getCompanyName());
        } else {
            return super.equals(arg0);
        }
    }

    @Override
    public int hashCode() {
        // Consistent with equals: by company name when it is non-null.
        return (this.getCompanyName() != null) ? this.getCompanyName().hashCode() : super.hashCode();
    }

    @Override
    public String toString() {
        return (this.companyName);
    }

    /**
     * Overwrites both fields of an existing company, which must be non-null; unlike clone, it
     * creates no new object.
     */
    public void copyContentTo(CompanyObj company) {
        company.setCompanyName(getCompanyName());
        company.setSolutionName(getSolutionName());
    }

    public Object clone() {
        final CompanyObj companyObj = new CompanyObj();
        companyObj.setCompanyName(getCompanyName());
        companyObj.setSolutionName(getSolutionName());
        return companyObj;
    }

}
