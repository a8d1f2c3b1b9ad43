package api

typealias ApiClient = ApiProvider.ApiHolder
