package com.bravirel.loans.domain;


public class TJOldUserLopping implements java.io.Serializable {
}
