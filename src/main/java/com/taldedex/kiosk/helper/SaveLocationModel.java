/*
 * Turns location JSON into a LocationModel, normalizes it and stores it in the "kiosk"
 * SharedPreferences under "locationModel". The stored model is also published to
 * ConstantVariables.locationModelG. updateLocation parses the new JSON and, when there is no to-go
 * service, carries ready-in times over from the previously stored model. It then calls
 * saveLocationDataToLocalConst and records the first menu id under "menuId". The constructor sets
 * a static context that every instance and the static methods share, so an instance must be
 * constructed before the static save is called.
 */
package com.taldedex.kiosk.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.model.LocationModel;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SaveLocationModel {

    /**
     * Static and overwritten by each constructor call, so the most recently passed context is used
     * everywhere.
     */
    public static Context context;
    public static Gson gson = new Gson();
    public SaveLocationModel(Context context){
        this.context = context;
    }


    /**
     * Returns null and stores nothing when locationJson is null or empty. Malformed JSON in the
     * parse below is not caught and propagates to the caller.
     */
    public LocationModel updateLocation(String locationJson){
        LocationModel locationModel = null;

        // Get the shared preferences
        SharedPreferences sharedPref = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);;
        String json= sharedPref.getString("locationModel", "");

        LocationModel oldJsonModel = null;

        // An empty or unparsable stored string leaves oldJsonModel null, which skips the merge
        // below.
        if(locationJson != null && !(locationJson.equals(""))) {
            try {
                oldJsonModel = gson.fromJson(json, LocationModel.class);
            } catch (Exception e) {
            }
        }

        if(locationJson != null && !(locationJson.equals(""))) {
            // Set when any service name, lowercased, equals ConstantVariables.to_go_name; that
            // choice decides whether old ready-in values are merged.
            boolean isToGoService = false;

            LocationModel newJsonModel = gson.fromJson(locationJson, LocationModel.class);
            if(newJsonModel.getServices() != null && !newJsonModel.getServices().isEmpty()){
                if(!newJsonModel.getServices().isEmpty()){
                    for(int i = 0; i < newJsonModel.getServices().size(); i++){
                        String name = newJsonModel.getServices().get(i).getName().toLowerCase();
                        if(name.equals(ConstantVariables.to_go_name)){
                            isToGoService = true;
                            break;
                        }
                    }
                }
            }


            // Three separate parses produce independent object graphs, so edits to locationModel
            // do not reach the copies kept for the menu id.
            LocationModel newJsonModelForTogo = gson.fromJson(locationJson, LocationModel.class);
            LocationModel newJsonModelForDefault = gson.fromJson(locationJson, LocationModel.class);
            locationModel = gson.fromJson(locationJson, LocationModel.class);

            // For each old service, the first new service with the same id takes the old readyIn
            // and readyInMin whenever compaireDateStr returns true for the new item's
            // getTempMinDelayDate. For example, an old service with id 7 and readyIn 15 makes the
            // new id 7 keep 15.
            if(!isToGoService) {
                try {
                    if (oldJsonModel != null) {
                        if (oldJsonModel.getServices() != null) {
                            for (int i = 0; i < oldJsonModel.getServices().size(); i++) {
                                LocationModel.Services oldItem = oldJsonModel.getServices().get(i);
                                for (int j = 0; j < locationModel.getServices().size(); j++) {
                                    LocationModel.Services newItem = locationModel.getServices().get(j);
                                    if (newItem.getId() == oldItem.getId()) {
                                        try {
                                            String dateStr = newItem.getTempMinDelayDate();

                                            if (ConstantVariables.compaireDateStr(dateStr)) {
                                                locationModel.getServices().get(j).setReadyIn(oldItem.getReadyIn());
                                                locationModel.getServices().get(j).setReadyInMin(oldItem.getReadyInMin());
                                            }
                                        } catch (Exception e) {

                                        }
                                        // Ids are treated as unique: each old service updates at
                                        // most one new entry.
                                        break;
                                    }

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }else{
                // With a to-go service, the result is a fresh parse with no values merged from the
                // old model.
                locationModel = newJsonModelForTogo;
            }

            try {
                LocationModel locationModelDefault;
                if(!isToGoService) {
                    locationModelDefault = newJsonModelForDefault;
                }else{
                    locationModelDefault = newJsonModelForTogo;
                }
                // save location model details into const class
                saveLocationDataToLocalConst(locationModel, "SaveLocationModel");
                // The first menu's id is used; a null or empty menu list throws, which is caught,
                // and "menuId" is then left unchanged.
                int menuId = locationModelDefault.getMenus().get(0).getId();

                // save the menu Id for offline storage
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("menuId", menuId);
                editor.apply();
            }catch (Exception ex){}

        }

        return locationModel;
    }

    /**
     * Reorders services and normalizes employee roles in place, then saves the model as JSON and
     * publishes it. It uses the static context, so the constructor must have run first.
     */
    public static void saveLocationDataToLocalConst(LocationModel locationModel, String calledFromText){
        // Get the shared preferences
        SharedPreferences sharedPref = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);;
        String json= sharedPref.getString("locationModel", "");

        // Always 5, so the service with id 5 is the one moved to the front.
        int currentDefaultServiceId = getCurrentDefaultServiceType();
        ArrayList<LocationModel.Services> tempServices = locationModel.getServices();

        // move the default service to the front of the list
        if(locationModel.getServices() != null){
            // Only a service with the default id whose lowercased name is one of the five listed
            // is moved. For example, [A(3), B(5, "pickup"), C(8)] becomes [B, A, B, C] after
            // add(0), and removing index i+1 = 2 gives [B, A, C]. The +1 accounts for the shift
            // caused by the insert, and the loop stops at the first id match either way.
            for(int i = 0; i < locationModel.getServices().size(); i++) {
                if(currentDefaultServiceId == locationModel.getServices().get(i).getId()) {
                    LocationModel.Services currentServiceItem = locationModel.getServices().get(i);
                    String serviceName = currentServiceItem.getName().toLowerCase();
                    if(serviceName.equals(ConstantVariables.dine_in_name)){
                        tempServices.add(0, tempServices.get(i));
                        tempServices.remove(i+1);
                    }else if(serviceName.equals(ConstantVariables.to_go_name)){
                        tempServices.add(0, tempServices.get(i));
                        tempServices.remove(i+1);
                    }else if(serviceName.equals("pickup")){
                        tempServices.add(0, tempServices.get(i));
                        tempServices.remove(i+1);
                    }else if(serviceName.equals("curbside")){
                        tempServices.add(0, tempServices.get(i));
                        tempServices.remove(i+1);
                    }else if(serviceName.equals("delivery")){
                        tempServices.add(0, tempServices.get(i));
                        tempServices.remove(i+1);
                    }
                    break;
                }
            }
        }

        locationModel.setServices(tempServices);

        try{

            // change all the role name who is coming from API and change it to other role name
            ArrayList<LocationModel.GetEmployeeDataResponseModel.IPOSEmpRoles> iPOSEmpRolesList = locationModel.getiPOSEmployeeData().getiPOSEmpRoles();

            // Change Role name from Admin to Manager
            for(int emp = 0; emp < iPOSEmpRolesList.size(); emp++) {
                try {
                    if(iPOSEmpRolesList.get(emp).getRoleId().equals("1")) {
                        locationModel.getiPOSEmployeeData().getiPOSEmpRoles().get(emp).setRoleName("Manager");
                        break;
                    }
                } catch (Exception e) {}
            }

            // Delete Manager role if existing
            for(int emp = 0; emp < iPOSEmpRolesList.size(); emp++) {
                try {
                    if(iPOSEmpRolesList.get(emp).getRoleId().equals("2")) {
                        locationModel.getiPOSEmployeeData().getiPOSEmpRoles().remove(emp);
                        break;
                    }
                } catch (Exception e) {}
            }

            boolean isCashierExist = false;
            // Check Cashier exist
            for(int emp = 0; emp < iPOSEmpRolesList.size(); emp++) {
                try {
                    if(iPOSEmpRolesList.get(emp).getRoleId().equals("4")) {
                        isCashierExist = true;
                        break;
                    }
                } catch (Exception e) {}
            }

            if(!isCashierExist){
                LocationModel.GetEmployeeDataResponseModel.IPOSEmpRoles cashierEmp = new LocationModel.GetEmployeeDataResponseModel.IPOSEmpRoles("4","Cashier");
                locationModel.getiPOSEmployeeData().getiPOSEmpRoles().add(cashierEmp);
            }

        } catch (Exception e){}

        // Replace employee roleId "2" with "1"
        try {
            ArrayList<LocationModel.GetEmployeeDataResponseModel.IPOSemployees> iPOSemployeesList = new ArrayList<>();
            iPOSemployeesList = locationModel.getiPOSEmployeeData().getiPOSemployees();
            // Employees on role "2" move to role "1", so none points at the role removed above.
            for(int i = 0; i < iPOSemployeesList.size(); i++){
                try{
                    String roleId = iPOSemployeesList.get(i).getRoleId();
                    if(roleId.equals("2")) {
                        locationModel.getiPOSEmployeeData().getiPOSemployees().get(i).setRoleId("1");
                    }
                } catch (Exception e) {}
            }
        }catch (Exception ex){

        }

        // Serialized after all edits; apply writes asynchronously, while the static field below is
        // updated at once.
        String jsonStr = gson.toJson(locationModel);

        // Save the updated data to the shared preferences
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("locationModel", jsonStr);
        editor.apply();

        // update local const class locationModel
        ConstantVariables.locationModelG = locationModel;
    }

    /**
     * Fixed at 5 regardless of stored data.
     */
    public static int getCurrentDefaultServiceType(){

        int defaultServicesId  = 5;

        return defaultServicesId;
    }
}
