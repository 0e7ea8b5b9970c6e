package models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NearPlace {

    @Expose
    @SerializedName("error")
    private Boolean error;
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("data")
    private java.util.List<Datum> data = new java.util.ArrayList<Datum>();
    @Expose
    @SerializedName("userMessage")
    private String userMessage;
    @Expose
    @SerializedName("errors")
    private Object errors;

    /**
     * @return The error
     */
    public Boolean getError() {
        return error;
    }

    /**
     * @param error The error
     */
    public void setError(Boolean error) {
        this.error = error;
    }

    /**
     * @return The status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * @return The data
     */
    public java.util.List<Datum> getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(java.util.List<Datum> data) {
        this.data = data;
    }

    /**
     * @return The userMessage
     */
    public String getUserMessage() {
        return userMessage;
    }

    /**
     * @param userMessage The userMessage
     */
    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    /**
     * @return The errors
     */
    public Object getErrors() {
        return errors;
    }

    /**
     * @param errors The errors
     */
    public void setErrors(Object errors) {
        this.errors = errors;
    }

    /**
     * A non-static inner class has no no-argument constructor, so Gson creates it without running
     * the field initializers. As a result, types can be null rather than empty when the key is
     * absent.
     */
    public class Datum {

        @Expose
        @SerializedName("place_id")
        private String placeId;
        @Expose
        @SerializedName("vicinity")
        private String vicinity;
        @Expose
        @SerializedName("types")
        private java.util.List<String> types = new java.util.ArrayList<String>();
        @Expose
        @SerializedName("bankName")
        private String bankName;
        @Expose
        @SerializedName("atm_geo_pin")
        private String atmGeoPin;
        @Expose
        @SerializedName("queue_length")
        private String queueLength;
        /**
         * A primitive long, so an absent or null "created_time" leaves 0. Read 0 as "not sent".
         */
        @Expose
        @SerializedName("created_time")
        private long createdTime;
        @Expose
        @SerializedName("wait_time")
        private String waitTime;
        @Expose
        @SerializedName("working_status")
        private String workingStatus;

        /**
         * @return The placeId
         */
        public String getPlaceId() {
            return placeId;
        }

        /**
         * @param placeId The place_id
         */
        public void setPlaceId(String placeId) {
            this.placeId = placeId;
        }

        /**
         * @return The vicinity
         */
        public String getVicinity() {
            return vicinity;
        }

        /**
         * @param vicinity The vicinity
         */
        public void setVicinity(String vicinity) {
            this.vicinity = vicinity;
        }

        /**
         * @return The types
         */
        public java.util.List<String> getTypes() {
            return types;
        }

        /**
         * @param types The types
         */
        public void setTypes(java.util.List<String> types) {
            this.types = types;
        }

        /**
         * @return The bankName
         */
        public String getBankName() {
            return bankName;
        }

        /**
         * @param bankName The bankName
         */
        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        /**
         * @return The atmGeoPin
         */
        public String getAtmGeoPin() {
            return atmGeoPin;
        }

        /**
         * @param atmGeoPin The atm_geo_pin
         */
        public void setAtmGeoPin(String atmGeoPin) {
            this.atmGeoPin = atmGeoPin;
        }

        /**
         * @return The queueLength
         */
        public String getQueueLength() {
            return queueLength;
        }

        /**
         * @param queueLength The queue_length
         */
        public void setQueueLength(String queueLength) {
            this.queueLength = queueLength;
        }

        /**
         * @return The createdTime
         */
        public long getCreatedTime() {
            return createdTime;
        }

        /**
         * @param createdTime The created_time
         */
        public void setCreatedTime(Integer createdTime) {
            this.createdTime = createdTime;
        }

        /**
         * @return The waitTime
         */
        public String getWaitTime() {
            return waitTime;
        }

        /**
         * @param waitTime The wait_time
         */
        public void setWaitTime(String waitTime) {
            this.waitTime = waitTime;
        }

        /**
         * @return The workingStatus
         */
        public String getWorkingStatus() {
            return workingStatus;
        }

        /**
         * @param workingStatus The working_status
         */
        public void setWorkingStatus(String workingStatus) {
            this.workingStatus = workingStatus;
        }

    }
}
