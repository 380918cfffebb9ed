/*
 * Declares asynchronous customer list, create, update and delete operations. Each takes a
 * ContactsProtos request and a millisecond timeout, and returns a project Future typed to its
 * response, whose class the ResponseType annotation repeats.
 */
package com.dordania.proto;

import com.dordania.network.Future;
import com.dordania.proto.ContactsProtos.*;

public interface ContactsService {

    @ResponseType(GetCustomerListResponse.class)
    Future<GetCustomerListResponse> getCustomerList(GetCustomerListRequest request, int timeoutMillis);

    @ResponseType(CreateCustomerResponse.class)
    Future<CreateCustomerResponse> createCustomer(CreateCustomerRequest request, int timeoutMillis);

    @ResponseType(UpdateCustomerResponse.class)
    Future<UpdateCustomerResponse> updateCustomer(UpdateCustomerRequest request, int timeoutMillis);

    @ResponseType(DeleteCustomerResponse.class)
    Future<DeleteCustomerResponse> deleteCustomer(DeleteCustomerRequest request, int timeoutMillis);

}
