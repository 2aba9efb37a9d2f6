/*
 * Serializable record of an id, a transaction sequence number and a batch number, each preset to a
 * default that plain getters and setters read and replace.
 */
package com.dorterio.aesdk.enterprise.database.entities;

import java.io.Serializable;

public class TransactionPedEntity implements Serializable {
    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -8683271312488181530L;

    private String id = "01";
    private Integer transactionSequenceNumber = 1;
    private String batch_Number = "000001";
    public TransactionPedEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getTransactionSequenceNumber() {
        return transactionSequenceNumber;
    }

    /**
     * Stores the value unchecked, so null or non-positive numbers are kept as given.
     */
    public void setTransactionSequenceNumber(Integer transactionSequenceNumber) {
        this.transactionSequenceNumber = transactionSequenceNumber;
    }

    public String getBatch_Number() {
        return batch_Number;
    }

    public void setBatch_Number(String batch_Number) {
        this.batch_Number = batch_Number;
    }
}
